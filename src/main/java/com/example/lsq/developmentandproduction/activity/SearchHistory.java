/*
 * Search screen that keeps a separate search history for each caller. start passes a source key
 * (JiGou, PeiXun or ShiTi), and from is used both as the shared-preferences key for that history
 * and as the type sent to SearchResultActivity. onCreate restores the history as tags, searching
 * moves the term to the front of it, tapping a tag copies its text into the box, and onPause saves
 * the history as JSON. list and colors are parallel lists that every change keeps the same length.
 */
package com.example.lsq.developmentandproduction.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.example.lsq.developmentandproduction.BaseActivity;
import com.example.lsq.developmentandproduction.R;
import com.example.lsq.developmentandproduction.androidtagview.TagContainerLayout;
import com.example.lsq.developmentandproduction.androidtagview.TagView;
import com.example.lsq.developmentandproduction.utils.SPutils;

import java.util.ArrayList;
import java.util.List;

public class SearchHistory extends BaseActivity {

    EditText editText;
    ImageView editClear,ivClear;
    TextView tvSearch;
    TagContainerLayout tagLayout;
    /**
     * Tag texts; colors holds one three-color array per entry at the same index, and both are
     * passed to setTags together.
     */
    List<String> list = new ArrayList<>();
    List<int[]> colors = new ArrayList<>();
    /**
     * One shared array of three resource colors, reused for every tag.
     */
    private int[] color;
    public static String FROM="FROM";
    /**
     * These values are both the source keys and the preference keys the history is saved under.
     */
    public static String JiGou="JiGou",PeiXun="PeiXun",ShiTi="ShiTi";
    private String from="";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_main);
        parseData();
        editText = (EditText) findViewById(R.id.et_search);
        tvSearch = (TextView) findViewById(R.id.tv_right);
        tagLayout = (TagContainerLayout) findViewById(R.id.tagcontainerLayout);
        ivClear = (ImageView) findViewById(R.id.iv_clear);
        editClear = (ImageView) findViewById(R.id.edit_clear);

        editClear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                editText.getText().clear();
            }
        });
        ivClear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Deletes the saved history for this source as well as the tags shown, so onPause
                // finds an empty list and writes nothing back.
                SPutils.getInstance().deleteData(SearchHistory.this,from);
                list.clear();
                colors.clear();
                tagLayout.setTags(list, colors);
                ivClear.setVisibility(View.GONE);
            }
        });
        tvSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A missing or blank search term does nothing: no search and no history entry.
                if (editText.getText() == null ) {
                    return;
                }
                if (editText.getText().toString().trim().isEmpty()) {
                    return;
                }
                // A from value other than the three keys opens no result screen, but the term is
                // still added to the history.
                if (from!=null){
                    if (from.equals(JiGou)){
                        Intent intent=new Intent(SearchHistory.this,SearchResultActivity.class);
                        intent.putExtra("text",editText.getText().toString());
                        intent.putExtra("type",JiGou);
                        startActivity(intent);
                    }else if (from.equals(PeiXun)){
                        Intent intent=new Intent(SearchHistory.this,SearchResultActivity.class);
                        intent.putExtra("text",editText.getText().toString());
                        intent.putExtra("type",PeiXun);
                        startActivity(intent);
                    }else if (from.equals(ShiTi)){
                        Intent intent=new Intent(SearchHistory.this,SearchResultActivity.class);
                        intent.putExtra("text",editText.getText().toString());
                        intent.putExtra("type",ShiTi);
                        startActivity(intent);
                    }
                }
                // An earlier identical entry is removed so the term moves to the front instead of
                // appearing twice.
                for (int i = 0; i < list.size(); i++) {
                    if (list.get(i).equals(editText.getText().toString())) {
                        list.remove(i);
                        colors.remove(i);
                    }
                }
                // Caps the history at 10: with 10 entries the last is dropped before the new one
                // is added. Every entry in colors is the same array, so removing index 0 keeps
                // both lists the same length.
                if (list.size() > 9) {
                    list.remove(list.size() - 1);
                    colors.remove(0);
                }
                list.add(0, editText.getText().toString());
                colors.add(color);
                tagLayout.setTags(list, colors);
                if (list.size()>0){
                    ivClear.setVisibility(View.VISIBLE);
                }
            }
        });
        // Assigned after the search listener is set, but before any click can happen and before
        // the history loop below reads it.
        color = new int[]{getResources().getColor(R.color.white), getResources().getColor(R.color.gray_EEEEEE), getResources().getColor(R.color.gray_9A9A9A)};
        tagLayout.setOnTagClickListener(new TagView.OnTagClickListener() {
            @Override
            public void onTagClick(int position, String text) {
                // Uses the entry from list at that position and puts the cursor at the end of the
                // text.
                editText.setText(list.get(position));
                editText.setSelection(editText.getText().length());
            }

            @Override
            public void onTagLongClick(int position, String text) {

            }

            @Override
            public void onTagCrossClick(int position) {

            }
        });

        // The history is a JSON array of strings stored under the from key, for example ["a","b"];
        // parseArray replaces list with a new list, and one color entry is added for each string.
        String listString=SPutils.getInstance().getStringFromSp(this,from);
        if (listString!=null&&!listString.isEmpty()){
            list= JSON.parseArray(listString,String.class);
            //同时把颜色赋值,有几个就赋几个
            for (int i = 0; i < list.size(); i++) {
                colors.add(color);
            }
            tagLayout.setTags(list, colors);
            ivClear.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Only a non-empty history is written, so an empty list never overwrites what is stored.
        if (list!=null&&list.size()>0){
            String listString = JSON.toJSONString(list);
            SPutils.getInstance().putStringIntoSp(this,from,listString);
        }
    }

    public static void start(Activity activity, String _from) {
        Intent intent = new Intent(activity, SearchHistory.class);
        intent.putExtra(FROM,_from);
        activity.startActivity(intent);
    }

    /**
     * Must run before the history is loaded in onCreate, since from is the key it is read under.
     */
    private void parseData(){
        Intent intent = getIntent();
        from=intent.getStringExtra(FROM);
    }
}
