/*
 * Builds the shared screen for composing a new message. It binds the form views, copies the typed
 * text into the shared MessageWrapper, fills a template spinner and shows the camera and
 * microphone buttons once the media library config arrives. Background tasks load the templates
 * and the config. The sender tasks post the message and, on return code "0", upload the captured
 * image and recorded voice under the returned message id. Photo and voice results reach the
 * wrapper through onActivityResult, and the wrapper is released in onDestroy.
 */
package com.zenbero.android.mconnectv3.main;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.zenbero.android.mconnectv3.R;
import com.zenbero.android.mconnectv3.common.BaseActivity;
import com.zenbero.android.mconnectv3.common.ui.HomeTopBar;
import com.zenbero.android.mconnectv3.common.ui.McBackgroundAsyncTask;
import com.zenbero.android.mconnectv3.common.ui.McProgressAsyncTask;
import com.zenbero.android.mconnectv3.common.util.McUtils;
import com.zenbero.android.mconnectv3.manager.model.MediaLibraryConfig;
import com.zenbero.android.mconnectv3.manager.model.MessageWrapper;
import com.zenbero.android.mconnectv3.ws.cconnect.AdhocService;
import com.zenbero.android.mconnectv3.ws.cconnect.model.schema.adhocservice.CreateIndividualMsgResponse;
import com.zenbero.android.mconnectv3.ws.cconnect.model.schema.adhocservice.GetTemplateListResponse;
import com.zenbero.android.mconnectv3.ws.cconnect.model.schema.adhocservice.Template;
import com.zenbero.android.mconnectv3.ws.econnect.ECService;

import java.io.File;
import java.util.List;

/**
 * Sets no click listener on btnAdd or btnCancel and does nothing on template selection, so
 * subclasses supply those behaviours and start the sender tasks.
 */
public class NewMessageBaseActivity extends BaseActivity {
		
	// data
	protected MessageWrapper message = null;
	
	protected EditText etMessage;	
	protected Spinner spTemp;
	
	// message recipients
	protected EditText etRunner;
	
	protected ListView runnerListView;
	protected TextView btnAdd;	
	protected TextView btnCancel;
	
	protected ImageButton infoMsg;
	protected HomeTopBar homeTopBar;
	
	// background task
	private TemplateListLoader task;

	private ImageView ivCam;
	private ImageView ivMic;
	
	// constants	
	private final static int RQ_RECORD_VOICE = 1005;
	private final static int RQ_CAPTURE_IMAGE = 1006;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.common_message);
		
		// The text watcher, onActivityResult and both sender tasks all read or write this one
		// wrapper, so it is fetched before any listener is attached.
		message = MessageWrapper.getInstance();
		
		// top bar
		homeTopBar = (HomeTopBar)findViewById(R.id.top_bar);
		
		// info button
		infoMsg = (ImageButton) findViewById(R.id.info_msg);
				
		// created by
		EditText etCreatedBy = (EditText)findViewById(R.id.et_createdby);		
		// The creator is always the session user, shown read-only.
		etCreatedBy.setText(getSessionCtx().getName());
		etCreatedBy.setEnabled(false);
				
		// message		
		etMessage = (EditText) findViewById(R.id.et_message);
		etMessage.addTextChangedListener(new TextWatcher(){
			@Override
			public void afterTextChanged(Editable s) {				
				// The wrapper is updated on every edit with trimmed text, so it always holds the
				// current content without a separate save step; typing "  hi " stores "hi".
				message.setContent(s.toString().trim());
			}
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}            
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {}
        });
		
		// template
		spTemp = (Spinner) findViewById(R.id.sp_templates);		
		// Starts the background template load at once, so the spinner shows its placeholder entry
		// before any templates arrive.
		initTemplateSpiner(spTemp);
		
		
		// recipient
		etRunner = (EditText) findViewById(R.id.et_recipient);
		
		runnerListView = (ListView) findViewById(R.id.lv_recipients);
		
		btnAdd = (TextView) findViewById(R.id.btn_send_msg);
		btnAdd.setClickable(true);
		
		btnCancel = (TextView) findViewById(R.id.btn_cancel_msg);
		this.ivMic = (ImageView) findViewById(R.id.btn_mic);
		ivMic.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(NewMessageBaseActivity.this, VoiceTagActivy.class);
				startActivityForResult(intent, RQ_RECORD_VOICE);
			}	
		});
		// Both media buttons start hidden and only become visible if the media library config
		// enables them; INVISIBLE keeps their layout space reserved.
		ivMic.setVisibility(View.INVISIBLE);
		this.ivCam = (ImageView) findViewById(R.id.camera);
		ivCam.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(NewMessageBaseActivity.this, ImageCaptureActivity.class);
				startActivityForResult(intent, RQ_CAPTURE_IMAGE);
			}			
		});
		ivCam.setVisibility(View.INVISIBLE);
		//load library config
		new NewMessageBaseActivity.GetMediaLibraryConfig(this).exec();
		
		// The info button only shows a toast explaining the form.
		infoMsg.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				toast(R.string.info_message);
			}
		});
	}
	@Override
	protected void onDestroy() {
		// free resources
		MessageWrapper.destroyInstance();
		// The shared wrapper is released before the superclass teardown, so anything kept in it
		// does not outlive this screen.
		super.onDestroy();
	}
	
	/**
	 * Reads the text field directly rather than the wrapper, shows a toast and returns false when
	 * McUtils.getMessageCount reports zero for the trimmed text.
	 */
	public boolean validateMessage(){
		String content = etMessage.getEditableText().toString().trim();
		if (McUtils.getMessageCount(content) == 0){
			toast(getString(R.string.message_is_empty));
			return false;
		}
		return true;
	}
	
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The photo and voice screens return their file and tag; both are uploaded after the send.
		if (resultCode != RESULT_OK || data == null)
			return;
		// The voice screen returns the file under "record" and the image screen under "image";
		// both return the media library tag under "tag", which is kept alongside the file for the
		// later upload.
		if (requestCode == RQ_RECORD_VOICE) {
			message.setRecordedVoice((File) data.getSerializableExtra("record"));
			message.setVoiceTag((MediaLibraryConfig.Tag) data.getSerializableExtra("tag"));
		} else if (requestCode == RQ_CAPTURE_IMAGE) {
			message.setCapturedImage((File) data.getSerializableExtra("image"));
			message.setImageTag((MediaLibraryConfig.Tag) data.getSerializableExtra("tag"));
		}
	}

	// init template list
	protected void initTemplateSpiner(Spinner sp){
		// A new loader is started only when none is running, so two loads never add templates into
		// the same spinner at once.
		if(task == null ||!AsyncTask.Status.RUNNING.equals(task.getStatus())) {
			task = new TemplateListLoader(getCurrentContext(), sp);
			task.exec();
		}
		
	}		
	// loader
	class TemplateListLoader extends McBackgroundAsyncTask{
		protected GetTemplateListResponse res;	
		protected Spinner spTemplate;
		protected ArrayAdapter<Template> adapter;

		public TemplateListLoader(Context context, Spinner spTemp){
			super(context);
			spTemplate = spTemp;
		}

		@Override
		protected void onPreExecute() {			
			super.onPreExecute();
			
			// Each load starts a fresh adapter whose first entry is a placeholder template named
			// by message_template, so spinner position 0 is a prompt and real templates begin at
			// position 1.
			adapter = new ArrayAdapter<Template>(getCurrentContext(), android.R.layout.simple_spinner_item);
			adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			
			Template fm = new Template();
			fm.setTemplateName(getString(R.string.message_template));
			adapter.add(fm);
			spTemplate.setAdapter(adapter);
			
		}

		@Override
		public void doInBackground() {
			// get message templates
			if (isCConnect()){
				// isCConnect chooses which service supplies the templates; both answers are
				// handled the same way afterwards.
				res = AdhocService.getInstance().getMsgTemplates(getCurrentContext());
			}else{
				res = ECService.getInstance().getMessageTemplates(getCurrentContext());
			}
		}
		@Override
		public void onPostExecute() {
			// A null response leaves only the placeholder, and the selection listener is attached
			// only when at least one template arrived, so no selection reaches onTemplateSelected
			// until then.
			if(res != null){				
				List<Template> lsTemplate = res.getTemplates();
				if(lsTemplate.size() > 0){
					for (Template temp: lsTemplate){
						adapter.add(temp);						
					}
					adapter.notifyDataSetChanged();
				
					spTemplate.setOnItemSelectedListener(new TemplateListListener());
					
				}
			}

		}
	}
	
	protected final class TemplateListListener implements AdapterView.OnItemSelectedListener{

		@Override
		public void onItemSelected(AdapterView<?> parent, View view, int position,
				long id) {
			// The index is shifted by one for the placeholder, so position 0 gives -1 and temp
			// stays null. Any other position within range returns the item at that position; for
			// example, position 2 with three entries returns the second real template.
			int index = position - 1;
			Template temp = null;
			if (parent.getAdapter() != null){
				if (index > -1 && index < parent.getAdapter().getCount()){
					temp = (Template) parent.getAdapter().getItem(position);
				}
			}
			
			onTemplateSelected(parent, view, position, id, temp);			
		}

		@Override
		public void onNothingSelected(AdapterView<?> parent) {
		}
		
	}
	
	/**
	 * Default hook is a no-op; temp is null when the placeholder is chosen.
	 */
	protected void onTemplateSelected(AdapterView<?> parent, View view, int position, long id, Template temp){
		// nothing do here. Clients may override it.
	}
	
	@Override
	public boolean isHomeActivity() {
		return false;
	}
	@Override
	public boolean isLoginActivity() {
		return true;
	}
	
	// send individual message task
	protected class IndividualMessageSender extends McProgressAsyncTask{
		private CreateIndividualMsgResponse res;
		
		public IndividualMessageSender(Context context) {
			super(context);						
		}
		@Override
		public void doInBackground() {
			// Uploads happen only after the message is accepted with return code "0", because each
			// upload needs the new message id. The image is uploaded first, then the voice; the
			// two calls differ only in the tag, the file and the fourth numeric argument.
			res = ECService.getInstance().sendAdHocMsg(getCurrentContext());
			if (res!=null && res.getReturnCode().equals("0") && message != null){
				String messageId = res.getAdHocMsgId();
				ECService.getInstance().postMediaLibraryContent(getCurrentContext(), message.getImageTag(), message.getCapturedImage(), 1, 1, messageId);
				ECService.getInstance().postMediaLibraryContent(getCurrentContext(), message.getVoiceTag(), message.getRecordedVoice(), 1, 2, messageId);
			}
			
		}		
		@Override
		public void onPostExecute() {
			// On success the toast shows the new message id and its creation time, the result is
			// set to RESULT_OK and the screen closes; any other outcome, including a null
			// response, shows send_msg_fail and keeps the form open.
			if (res != null && res.isSuccess()){
				String msg = new StringBuffer()
								.append(getString(R.string.message_created_confirm, res.getAdHocMsgId()))
								.append("\n")
								.append(McUtils.formatDateTime(res.getCreated()))
								.toString();
				toast(msg);
				setResult(RESULT_OK);
				finish();
				
			}else{
				toast(getString(R.string.send_msg_fail));					
			}
			
		}
		
	}
	// inner class
	protected class GroupMesageSender extends McProgressAsyncTask{
		private CreateIndividualMsgResponse response;
		
		public GroupMesageSender(Context context) {
			super(context);			
		}
		@Override
		public void doInBackground() {
			// send message
			response = ECService.getInstance().sendAdHocMsg(getCurrentContext());
			if (response!=null && response.getReturnCode().equals("0")&& message != null){
				String messageId = response.getAdHocMsgId();
				ECService.getInstance().postMediaLibraryContent(getCurrentContext(), message.getImageTag(), message.getCapturedImage(), 1, 1, messageId);
				ECService.getInstance().postMediaLibraryContent(getCurrentContext(), message.getVoiceTag(), message.getRecordedVoice(), 1, 2, messageId);
			}
		}
		@Override
		public void onPostExecute() {
			// Unlike the individual sender, a null response shows no toast at all, and a rejected
			// send shows create_message_error instead of send_msg_fail.
			if (response != null){
				if(response.isSuccess()){
					String msg = new StringBuffer()
									.append(getString(R.string.message_created_confirm, response.getAdHocMsgId()))
									.append("\n")
									.append(McUtils.formatDateTime(response.getCreated()))
									.toString();																
					toast(msg);
					setResult(RESULT_OK);
					finish();
				}else{					
					toast(getString(R.string.create_message_error));
				}				
			}			
		}
		
	}
	/**
	 * Stores the fetched config in the static MediaLibraryConfig.config, where it stays readable
	 * by other code. A null result leaves both media buttons hidden, and otherwise each button is
	 * shown or hidden by its own flag.
	 */
	private class GetMediaLibraryConfig extends McBackgroundAsyncTask{
		
		public GetMediaLibraryConfig(Context context) {
			super(context);
		}

		@Override
		public void doInBackground() {
			MediaLibraryConfig.config = ECService.getInstance().getMediaLibraryConfig(getCurrentContext());
		}

		@Override
		public void onPostExecute() {
			if (MediaLibraryConfig.config != null){
				if (MediaLibraryConfig.config.isEnableCaptureImage()){
					ivCam.setVisibility(View.VISIBLE);
				}else{
					ivCam.setVisibility(View.INVISIBLE);
				}
				
				if (MediaLibraryConfig.config.isEnableVoiceImage()){
					ivMic.setVisibility(View.VISIBLE);
				}else{
					ivMic.setVisibility(View.INVISIBLE);
				}
			}
		}		
	}
}
