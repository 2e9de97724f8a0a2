/*
 * Single text-field screen whose toolbar "确定" button sends the typed text back to the caller
 * through setResult. The "from" extra picks the prompt and the result key.
 */
package com.example.lsq.developmentandproduction.activity2;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.example.lsq.developmentandproduction.BaseActivity;
import com.example.lsq.developmentandproduction.R;

public class EditActivity extends BaseActivity {

    private EditText editText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit);
        editText = (EditText) findViewById(R.id.et_text);

        // Callers must pass "from" as "name" or "idNum"; any other value installs no confirm
        // button, so the screen can only be closed without a result.
        String from = getIntent().getStringExtra("from");

        // For "name" the text is returned under the key "name".
        if (from.equals("name")) {
            setToolBar("设置", "确定", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Blank input shows a prompt and keeps the screen open, so RESULT_OK is only
                    // sent with non-empty text.
                    if (editText.getText() == null || editText.getText().toString().isEmpty()) {
                        showToastShort("请输入姓名");
                        return;
                    }
                    Intent in = new Intent();
                    in.putExtra("name", editText.getText().toString());
                    // The text goes back under "name" or "idnum" (lower-case n), so callers must
                    // read that exact key.
                    setResult(RESULT_OK, in);
                    finish();
                }
            });
        } else if (from.equals("idNum")) {
            // For "idNum" the same flow runs with a document-number prompt.
            setToolBar("设置", "确定", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (editText.getText() == null || editText.getText().toString().isEmpty()) {
                        showToastShort("请输入证件号码");
                        return;
                    }
                    Intent in = new Intent();
                    in.putExtra("idnum", editText.getText().toString());
                    setResult(RESULT_OK, in);
                    finish();
                }
            });
        }

    }
}
