package com.zenbero.android.mconnectv3.manager.model;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.zenbero.android.mconnectv3.common.util.SoapHelper;

import org.ksoap2.serialization.SoapObject;

/**
 * A language the server offers, keyed by its three-letter code (e.g. "CHS"); iosValue is the
 * locale tag its string file is stored under (e.g. "zh_CN").
 */
@DatabaseTable(tableName = "language_detail")
public class LanguageDetail {

	// Server codes and the locale tags they map to; any other code is en_US.
	private static final String[][] IOS_CODES = { { "CHS", "zh_CN" }, { "CHT", "zh_TW" }, { "JPN", "ja_JP" },
			{ "KOR", "ko_KR" }, { "THA", "th_TH" }, { "FRA", "fr_FR" }, { "SPA", "es_ES" } };

	@DatabaseField(id = true, columnName = "code")
	private String code;
	@DatabaseField(columnName = "description")
	private String description;
	@DatabaseField(columnName = "translationCode")
	private String translationCode;
	@DatabaseField(columnName = "iosValue")
	private String iosValue;

	public LanguageDetail() {
	}

	/**
	 * A LanguageListing child: Code, Desc, OnlineTranslationCode.
	 */
	public LanguageDetail(SoapObject soap) {
		code = SoapHelper.getStringProperty(soap, "Code", "");
		description = SoapHelper.getStringProperty(soap, "Desc", "");
		translationCode = SoapHelper.getStringProperty(soap, "OnlineTranslationCode", "");
		iosValue = "en_US";
		for (String[] pair : IOS_CODES) {
			if (pair[0].equalsIgnoreCase(code)) {
				iosValue = pair[1];
				break;
			}
		}
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getTranslationCode() {
		return translationCode;
	}

	public void setTranslationCode(String translationCode) {
		this.translationCode = translationCode;
	}

	public String getIosValue() {
		return iosValue;
	}

	public void setIosValue(String iosValue) {
		this.iosValue = iosValue;
	}
}
