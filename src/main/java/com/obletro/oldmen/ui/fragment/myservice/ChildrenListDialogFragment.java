/*
 * Lists the names of the given children as a single-choice list. Confirming sends the picked
 * child's id and name to the handler as a Message, and either button closes the dialog. Cancel
 * sends nothing.
 */
package com.obletro.oldmen.ui.fragment.myservice;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.obletro.oldmen.R;
import com.obletro.oldmen.model.ChildrenModel;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择代付的子女：单选一个已绑定子女，“确定”把 childId 和 childName 发给 handler
 * (both "" when none is picked, which the callers answer with a toast).
 */
public class ChildrenListDialogFragment extends DialogFragment implements View.OnClickListener {
    private ArrayList<ChildrenModel> children;
    private Handler handler;
    private ListView listView;

    public static ChildrenListDialogFragment getInstance(ArrayList<ChildrenModel> children, Handler handler) {
        ChildrenListDialogFragment fragment = new ChildrenListDialogFragment();
        // The children and handler are kept in plain fields, not in the arguments, so they exist
        // only on the instance made here.
        fragment.children = children;
        fragment.handler = handler;
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, 0);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_children_list, container, false);
        List<String> names = new ArrayList<>();
        // Names are added in list order, so a list position is also an index into children.
        for (ChildrenModel child : children) {
            names.add(child.getChildNm());
        }
        listView = (ListView) view.findViewById(R.id.list_children);
        listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        // simple_list_item_single_choice shows a radio mark that follows the list's checked
        // position.
        listView.setAdapter(new ArrayAdapter<>(getActivity(), android.R.layout.simple_list_item_single_choice, names));
        view.findViewById(R.id.btn_children_sure).setOnClickListener(this);
        view.findViewById(R.id.btn_children_cancel).setOnClickListener(this);
        return view;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_children_sure) {
            // Returns INVALID_POSITION when nothing has been checked.
            int position = listView.getCheckedItemPosition();
            Bundle bundle = new Bundle();
            boolean picked = position != ListView.INVALID_POSITION;
            bundle.putString("childId", picked ? children.get(position).getChildId() : "");
            bundle.putString("childName", picked ? children.get(position).getChildNm() : "");
            Message msg = handler.obtainMessage();
            msg.setData(bundle);
            // sendMessage queues the message; the handler's own thread handles it later, not
            // inside this click.
            handler.sendMessage(msg);
        }
        dismiss();
    }
}
