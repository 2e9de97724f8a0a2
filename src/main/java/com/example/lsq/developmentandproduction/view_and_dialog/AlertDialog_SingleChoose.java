/*
 * Shows Model texts as a single-choice list. A tap marks that model chosen and clears every other
 * one, so the caller reads the choice from its own list through getChoosedPosition or
 * Model.isChoosed. The yes and no buttons only call their listeners and do not close the dialog.
 * The list is rebuilt on setMlist and on each show, and the checked row comes from the models, so
 * a choice stays selected when the dialog is shown again.
 */
package com.example.lsq.developmentandproduction.view_and_dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.example.lsq.developmentandproduction.R;

import java.util.ArrayList;
import java.util.List;

/**
 * A list of choices of which one can be chosen; the choice is kept in the models. The caller
 * dismisses the dialog.
 */
public class AlertDialog_SingleChoose extends Dialog {
    private ListView listView;
    /**
     * This is the caller's own list, so taps change the caller's models' chosen flags directly.
     */
    private List<Model> mlist;
    private onYesOnclickListener yesOnclickListener;
    private onNoOnclickListener noOnclickListener;

    public AlertDialog_SingleChoose(Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_single_choose);
        listView = (ListView) findViewById(R.id.list_view_choose);
        listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Exactly one flag ends true. For example, with three models and a tap on row 1,
                // the flags become false, true, false.
                for (int i = 0; i < mlist.size(); i++) {
                    mlist.get(i).setChoosed(i == position);
                }
            }
        });
        findViewById(R.id.tv_yes).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (yesOnclickListener != null) {
                    yesOnclickListener.onYesClick();
                }
            }
        });
        findViewById(R.id.tv_no).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (noOnclickListener != null) {
                    noOnclickListener.onNoClick();
                }
            }
        });
    }

    @Override
    public void show() {
        // On the first call, super.show runs onCreate, which finds listView. Only then can
        // showList fill it; setMlist calls made before the first show return early.
        super.show();
        showList();
    }

    private void showList() {
        if (listView == null) {
            return;
        }
        List<String> texts = new ArrayList<>();
        if (mlist != null) {
            for (Model model : mlist) {
                texts.add(model.getText());
            }
        }
        // Texts are added in list order, so row i maps to mlist.get(i) and positions can be used
        // as model indices.
        listView.setAdapter(new ArrayAdapter<>(getContext(), android.R.layout.simple_list_item_single_choice, texts));
        // Clearing the ListView's own check state first leaves the models alone to decide which
        // row appears checked.
        listView.clearChoices();
        int position = getChoosedPosition();
        if (position != -1) {
            listView.setItemChecked(position, true);
        }
    }

    public void setMlist(List<Model> mlist) {
        this.mlist = mlist;
        showList();
    }

    /**
     * Returns the index of the first chosen model. It returns -1 when none is chosen or the list
     * is null or empty.
     */
    public int getChoosedPosition() {
        if (mlist != null) {
            for (int i = 0; i < mlist.size(); i++) {
                if (mlist.get(i).isChoosed()) {
                    return i;
                }
            }
        }
        return -1;
    }

    public void setYesOnclickListener(onYesOnclickListener listener) {
        this.yesOnclickListener = listener;
    }

    public void setNoOnclickListener(onNoOnclickListener listener) {
        this.noOnclickListener = listener;
    }

    public interface onYesOnclickListener {
        void onYesClick();
    }

    public interface onNoOnclickListener {
        void onNoClick();
    }

    /**
     * One row: the text shown, an id for the caller's use, and the chosen flag the dialog updates.
     */
    public static class Model {
        private String text;
        private String id;
        private boolean choosed;

        public Model(String text, String id, boolean choosed) {
            this.text = text;
            this.id = id;
            this.choosed = choosed;
        }

        public String getText() {
            return text;
        }

        public String getId() {
            return id;
        }

        public boolean isChoosed() {
            return choosed;
        }

        public void setChoosed(boolean choosed) {
            this.choosed = choosed;
        }
    }
}
