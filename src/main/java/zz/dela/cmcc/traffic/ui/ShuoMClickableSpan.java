/*
 * Clickable text span drawn in blue. A tap starts an ACTION_CALL intent dialling 10086, through
 * the context given at construction.
 */
package zz.dela.cmcc.traffic.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

public class ShuoMClickableSpan extends ClickableSpan {

    String string;

    Context context;

    public ShuoMClickableSpan(String string, Context context) {
        this.string = string;
        this.context = context;
    }

    /**
     * Without a call to the parent, the link colour and underline are not applied; only the blue
     * text colour is set.
     */
    public void updateDrawState(TextPaint tp) {
        tp.setColor(Color.BLUE);
    }

    public void onClick(View widget) {
        // ACTION_CALL places the call without the dialer step and needs the CALL_PHONE permission,
        // or startActivity throws.
        Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:"
                + 10086));
        context.startActivity(intent);
    }

}
