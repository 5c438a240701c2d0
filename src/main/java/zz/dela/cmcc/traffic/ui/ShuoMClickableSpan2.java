/*
 * Clickable text span drawn in blue. A tap closes the activity that shows it and opens
 * DynamicLoginActivity in its place.
 */
package zz.dela.cmcc.traffic.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import zz.dela.cmcc.traffic.activity.DynamicLoginActivity;

public class ShuoMClickableSpan2 extends ClickableSpan {

    String string;

    Context context;

    public ShuoMClickableSpan2(String string, Context context) {
        this.string = string;
        this.context = context;
    }

    public void updateDrawState(TextPaint tp) {
        tp.setColor(Color.BLUE);
    }

    @Override
    public void onClick(View widget) {

        // The cast needs the constructor's context to be an Activity; any other Context throws
        // ClassCastException on tap. finish only marks the activity as finishing, so starting the
        // next activity afterwards still works.
        Intent intent = new Intent();
        intent.setClass(context, DynamicLoginActivity.class);
        ((Activity) context).finish();
        context.startActivity(intent);

    }

}
