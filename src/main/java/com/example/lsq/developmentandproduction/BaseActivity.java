/*
 * Shared base for the app's activities: helpers that fill a toolbar in the current layout (title,
 * a back button that finishes the activity, an optional right-side action), show short or long
 * toasts, and hide the soft keyboard. The toolbar helpers look up views in the content view, so
 * subclasses call them after setContentView.
 */
package com.example.lsq.developmentandproduction;

import android.content.Context;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;
import android.widget.Toast;

public class BaseActivity extends AppCompatActivity {

    /**
     * Needs tv_title and tv_back in the layout or the lookups return null; tapping back finishes
     * the activity.
     */
    public void setToolBar(String title) {
        TextView tvTitle = (TextView) findViewById(R.id.tv_title);
        tvTitle.setText(title);
        findViewById(R.id.tv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    /**
     * Adds a right-side action by setting the text and listener on tv_right, on top of the title
     * and back button.
     */
    public void setToolBar(String title, String rightText, View.OnClickListener listener) {
        setToolBar(title);
        TextView tvRight = (TextView) findViewById(R.id.tv_right);
        tvRight.setText(rightText);
        tvRight.setOnClickListener(listener);
    }

    /**
     * Both ids are resolved with getString first, so each must name a string resource.
     */
    public void setToolBar(int titleRes, int rightTextRes, View.OnClickListener listener) {
        setToolBar(getString(titleRes), getString(rightTextRes), listener);
    }

    public void showToastShort(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    public void showToastShort(int resId) {
        Toast.makeText(this, resId, Toast.LENGTH_SHORT).show();
    }

    public void showToastLong(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_LONG).show();
    }

    /**
     * Any attached view in the target window works, since only its window token is used.
     */
    public void hideSoftKeyBoard(View view) {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }
}
