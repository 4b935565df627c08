/*
 * Translates text between two languages chosen in spinners and hands the result back to the
 * caller. `LanguageLoader` fetches the language list, stores it in `languages` and fills both
 * spinners from it in the same order. The translate button reads the spinner positions as indexes
 * into `languages` and starts a `TranslateTask`, which stores a successful result in `translated`.
 * Append and Replace return `translated` only after a translation has succeeded. Cancel finishes
 * without setting a result.
 */
package com.zenbero.android.mconnectv3.main;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.zenbero.android.mconnectv3.R;
import com.zenbero.android.mconnectv3.common.BaseActivity;
import com.zenbero.android.mconnectv3.common.ui.HomeTopBar;
import com.zenbero.android.mconnectv3.common.ui.McProgressAsyncTask;
import com.zenbero.android.mconnectv3.common.util.PrefsUtil;
import com.zenbero.android.mconnectv3.manager.model.LanguageDetail;
import com.zenbero.android.mconnectv3.ws.econnect.ECService;

import java.util.ArrayList;
import java.util.List;

/**
 * Translates the remarks handed in as "TEXT_TRANSLATE" between two of the server's online
 * translation languages. Returns the translation in "extra_translated_text" and whether it is
 * appended to the remarks (true) or replaces them (false) in "extra_translated_text_is_merge".
 */
public class TranslateActivity extends BaseActivity {

	private EditText etSource;
	private Spinner spFrom, spTo;
	private TextView tvResult;
	/**
	 * The list starts empty, so pressing Translate before the loader finishes raises the "no
	 * language" toast instead of indexing an empty list.
	 */
	private List<LanguageDetail> languages = new ArrayList<LanguageDetail>();
	/**
	 * This holds the latest successful translation. A later failed attempt leaves the earlier one
	 * in place, and it can still be returned.
	 */
	private String translated;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.translate);
		((HomeTopBar) findViewById(R.id.top_bar)).getTitleTv().setText(R.string.translate_title);

		etSource = (EditText) findViewById(R.id.et_source);
		etSource.setText(getIntent().getStringExtra("TEXT_TRANSLATE"));
		spFrom = (Spinner) findViewById(R.id.sp_from);
		spTo = (Spinner) findViewById(R.id.sp_to);
		tvResult = (TextView) findViewById(R.id.tv_result);

		findViewById(R.id.btn_translate).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String text = etSource.getText().toString().trim();
				// The text is trimmed before the check, so text made only of spaces counts as
				// empty.
				if (text.length() == 0) {
					toast(R.string.translate_empty);
				} else if (languages.isEmpty()) {
					toast(R.string.translate_no_language);
				} else {
					hideSoftInput(etSource);
					// Spinner positions can index `languages` directly because the loader added
					// the descriptions to the adapter in list order.
					new TranslateTask(getCurrentContext(), text, languages.get(spFrom.getSelectedItemPosition()),
							languages.get(spTo.getSelectedItemPosition())).exec();
				}
			}
		});
		findViewById(R.id.btn_append).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				returnTranslation(true);
			}
		});
		findViewById(R.id.btn_replace).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				returnTranslation(false);
			}
		});
		findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		new LanguageLoader(this).exec();
	}

	private void returnTranslation(boolean merge) {
		if (translated == null) {
			toast(R.string.translate_first);
			return;
		}
		// The same `translated` string is returned for both buttons. Only the merge flag tells the
		// caller whether to append it or replace the remarks with it.
		setResult(RESULT_OK, new Intent().putExtra("extra_translated_text", translated).putExtra("extra_translated_text_is_merge", merge));
		finish();
	}

	private class LanguageLoader extends McProgressAsyncTask {
		private List<LanguageDetail> list;

		LanguageLoader(Context context) {
			super(context);
		}

		@Override
		public void doInBackground() {
			list = ECService.getInstance().getLanguageList(getCurrentContext());
		}

		@Override
		public void onPostExecute() {
			languages = list;
			if (languages.isEmpty()) {
				toast(R.string.translate_no_language);
				return;
			}
			ArrayAdapter<String> adapter = new ArrayAdapter<String>(getCurrentContext(), android.R.layout.simple_spinner_item);
			adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			// From the app's own language, to the first other one.
			int from = 0;
			String locale = PrefsUtil.getLocale().toString();
			for (int i = 0; i < languages.size(); i++) {
				adapter.add(languages.get(i).getDescription());
				// The loop does not stop at a match, so if several entries share the app's locale
				// the last one is selected.
				if (locale.equals(languages.get(i).getIosValue())) {
					from = i;
				}
			}
			spFrom.setAdapter(adapter);
			// Both spinners share one adapter, so they list the same languages in the same order.
			spTo.setAdapter(adapter);
			spFrom.setSelection(from);
			// Worked example: a match at index 2 gives from 2 and to 0. A match at index 0, or no
			// match, gives from 0 and to 1 when there are at least two languages. With a single
			// language both spinners sit on index 0.
			spTo.setSelection(from == 0 && languages.size() > 1 ? 1 : 0);
		}
	}

	private class TranslateTask extends McProgressAsyncTask {
		private final String text;
		private final LanguageDetail from, to;
		private String result;

		TranslateTask(Context context, String text, LanguageDetail from, LanguageDetail to) {
			super(context);
			this.text = text;
			this.from = from;
			this.to = to;
		}

		@Override
		public void doInBackground() {
			// The service is sent each language's translation code, not the locale value used to
			// preselect the spinner.
			result = ECService.getInstance().getTranslatedText(getCurrentContext(), from.getTranslationCode(), to.getTranslationCode(), text);
		}

		@Override
		public void onPostExecute() {
			// A null result counts as failure. `translated` and the shown result are left
			// unchanged.
			if (result == null) {
				toast(R.string.translate_failed);
			} else {
				translated = result;
				tvResult.setText(result);
			}
		}
	}
}
