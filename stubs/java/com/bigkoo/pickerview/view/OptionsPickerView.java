// Stand-in for Android-PickerView's OptionsPickerView (com.bigkoo.pickerview.view): a two-level choice made
// as a list dialog of first-level items, then one of the chosen item's second-level items.
package com.bigkoo.pickerview.view;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.contrarywind.interfaces.IPickerViewData;

import java.util.ArrayList;
import java.util.List;

public class OptionsPickerView<T> extends BasePickerView {

    private final OnOptionsSelectListener listener;
    private final String title;
    private final int dividerColor, textColorCenter, textSizeSp;
    private List<? extends T> options1Items;
    private List<? extends List<? extends T>> options2Items;

    public OptionsPickerView(Context context, OnOptionsSelectListener listener, String title,
                             int dividerColor, int textColorCenter, int textSizeSp) {
        super(context);
        this.listener = listener;
        this.title = title;
        this.dividerColor = dividerColor;
        this.textColorCenter = textColorCenter;
        this.textSizeSp = textSizeSp;
    }

    public void setPicker(List<? extends T> options1Items, List<? extends List<? extends T>> options2Items) {
        this.options1Items = options1Items;
        this.options2Items = options2Items;
    }

    @Override
    protected Dialog createDialog() {
        return listDialog(options1Items, (dialog, option1) -> {
            List<? extends T> second = options2Items == null ? null : options2Items.get(option1);
            if (second == null || second.isEmpty()) {
                listener.onOptionsSelect(option1, 0, 0, ((AlertDialog) dialog).getListView());
                return;
            }
            listDialog(second, (d, option2) ->
                    listener.onOptionsSelect(option1, option2, 0, ((AlertDialog) d).getListView())).show();
        });
    }

    private AlertDialog listDialog(List<? extends T> items, android.content.DialogInterface.OnClickListener onClick) {
        ArrayAdapter<T> adapter = new ArrayAdapter<T>(context, android.R.layout.simple_list_item_1, new ArrayList<T>(items)) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                TextView view = (TextView) super.getView(position, convertView, parent);
                T item = getItem(position);
                view.setText(item instanceof IPickerViewData ? ((IPickerViewData) item).getPickerViewText() : String.valueOf(item));
                view.setTextColor(textColorCenter);
                view.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSizeSp);
                return view;
            }
        };
        AlertDialog dialog = new AlertDialog.Builder(context).setTitle(title).setAdapter(adapter, onClick).create();
        dialog.getListView().setDivider(new ColorDrawable(dividerColor));
        dialog.getListView().setDividerHeight(1);
        return dialog;
    }
}
