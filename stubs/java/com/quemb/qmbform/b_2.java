/*
 * Stand-in for QMBForm's FormManager (not served): it lays the form's sections and rows into a
 * ListView. A section shows its title; a row shows its title and, by type, its value as text
 * ("textViewInline"), an edit field ("textInline"), a date button ("date", "dateInline") or a
 * check box ("booleanCheck"). Edits go to the row's value and to the form's listener; a tap on a
 * row goes to the click listener.
 */
package com.quemb.qmbform;

import android.app.DatePickerDialog;
import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.quemb.qmbform.b.c;
import com.quemb.qmbform.b.d;
import com.quemb.qmbform.b.i;
import com.quemb.qmbform.b.j;
import com.quemb.qmbform.b.k;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * Flattens the form into one list, with each section followed by its rows. An adapter shows this
 * list and builds a new row view on every getView call, never reusing convertView. Only row items
 * reach the click listener. Every edit goes through change, which wraps the new value in a fresh k
 * and stores it on the row. Only then does it tell the form's listener, passing the old k (null
 * for a row built without a value) and the new one. A field's first text is set before its watcher
 * is added, so showing a row reports no change.
 */
public class b_2 {
    private c_2 clickListener;

    /** setup(form, listView, context) */
    public void a(final c form, ListView listView, final Context context) {
        final List<d> items = new ArrayList<>();
        for (j section : form.getSections()) {
            items.add(section);
            items.addAll(section.getRows());
        }
        listView.setAdapter(new BaseAdapter() {
            @Override
            public int getCount() {
                return items.size();
            }

            @Override
            public Object getItem(int position) {
                return items.get(position);
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                return rowView(context, form, items.get(position));
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (clickListener != null && items.get(position) instanceof i) {
                    clickListener.a(items.get(position));
                }
            }
        });
    }

    /** setOnFormRowClickListener */
    public void a(c_2 listener) {
        this.clickListener = listener;
    }

    private View rowView(final Context context, final c form, d item) {
        LinearLayout layout = new LinearLayout(context);
        layout.setPadding(24, 16, 24, 16);
        TextView title = new TextView(context);
        title.setText(item.getTitle());
        layout.addView(title, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        if (!(item instanceof i)) {
            title.setTextColor(0xFF757575);
            return layout;
        }
        final i row = (i) item;
        Object value = row.getValue() == null ? null : row.getValue().getValue();
        switch (row.getRowType()) {
            case "textInline": {
                EditText edit = new EditText(context);
                edit.setText(value == null ? "" : value.toString());
                edit.addTextChangedListener(new TextWatcher() {
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                    }

                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                    }

                    public void afterTextChanged(Editable s) {
                        change(form, row, s.toString());
                    }
                });
                layout.addView(edit, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 2));
                break;
            }
            case "date":
            case "dateInline": {
                final Button button = new Button(context);
                final Calendar calendar = Calendar.getInstance();
                if (value instanceof Date) calendar.setTime((Date) value);
                button.setText(android.text.format.DateFormat.format("yyyy-MM-dd", calendar));
                button.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        new DatePickerDialog(context, new DatePickerDialog.OnDateSetListener() {
                            @Override
                            public void onDateSet(DatePicker view, int year, int month, int day) {
                                calendar.set(year, month, day);
                                button.setText(android.text.format.DateFormat.format("yyyy-MM-dd", calendar));
                                change(form, row, calendar.getTime());
                            }
                        }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH)).show();
                    }
                });
                layout.addView(button);
                break;
            }
            case "booleanCheck": {
                CheckBox check = new CheckBox(context);
                check.setChecked(Boolean.TRUE.equals(value));
                check.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        change(form, row, isChecked);
                    }
                });
                layout.addView(check);
                break;
            }
            default: {
                TextView text = new TextView(context);
                text.setText(value == null ? "" : value.toString());
                layout.addView(text);
                break;
            }
        }
        return layout;
    }

    private static <T> void change(c form, i row, T newValue) {
        k<?> oldValue = row.getValue();
        k<T> value = new k<>(newValue);
        row.setValue(value);
        if (form.getListener() != null) {
            form.getListener().a(row, oldValue, value);
        }
    }
}
