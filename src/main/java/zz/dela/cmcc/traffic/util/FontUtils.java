/*
 * Lazily creates a single shared instance under a class-level lock and returns its title_typeface
 * field without using the Context passed in.
 */
package zz.dela.cmcc.traffic.util;

import android.content.Context;
import android.graphics.Typeface;

public class FontUtils {
	private Typeface title_typeface;
	private static FontUtils fontUtils;
	
	private FontUtils(){
		super();
	};
	
	public static synchronized FontUtils getInstance(){
		if(fontUtils==null){
			fontUtils = new FontUtils();
		}
		return fontUtils;
	}
	
	public Typeface getTitle_typeface(Context context){
		return title_typeface;
	}

}
