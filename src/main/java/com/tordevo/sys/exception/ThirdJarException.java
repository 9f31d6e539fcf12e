/*
 * Resolves its code to a message in the ThirdJarException resource bundle for the default locale
 * and formats it with args. It falls back to "%s" when the key is missing or the text counts as
 * null. The Throwable constructor instead sets code "99" and copies the cause's message.
 */
package com.tordevo.sys.exception;

import com.tordevo.sys.util.StringUtil;

import java.util.Locale;
import java.util.ResourceBundle;

public class ThirdJarException extends Exception{

	private static final long serialVersionUID = 1L;

	private String code;

	private String desc;

	public ThirdJarException(String code, Object ... args){
		this.code = code;
		String desc = "";
		Locale locale = Locale.getDefault();
		// getClass() is the runtime class, so a subclass in another package would look for the
		// bundle under that package's i18n folder.
		String I18N_FILE = this.getClass().getPackage().getName().replaceAll("\\.", "/") + "/i18n/ThirdJarException";
		ResourceBundle resource = ResourceBundle.getBundle(I18N_FILE, locale);
		if(resource.containsKey(this.code)){
			desc = resource.getString(this.code);
		}

		this.desc = String.format(StringUtil.isNull(desc) ? "%s" : desc, args);
	}

	public ThirdJarException(Throwable cause){
		super(cause);
		this.code = "99";
		this.desc = cause.getMessage();
	}

	public String getCode() {
		return this.code;
	}

	@Override
	public String getMessage(){
		return this.desc;
	}

}
