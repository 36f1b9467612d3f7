/*
 * Binds two parallel string arrays to list rows. ArrayAdapter puts subjects[position] into the
 * R.id.subject TextView, and getView then sets R.id.chapter from chapters[position] on the same
 * row.
 */
package com.zenrevo.kiranrailwaybook;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

/**
 * A row per subject, showing its name and its chapter label.
 */
public class ChapterListAdapter extends ArrayAdapter<String> {
    /**
     * Indexed by the same positions as subjects, so it must be at least as long as that array, or
     * getView throws ArrayIndexOutOfBoundsException.
     */
    private final String[] chapters;

    public ChapterListAdapter(Context context, String[] subjects, String[] chapters) {
        super(context, R.layout.chapter_row, R.id.subject, subjects);
        this.chapters = chapters;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The super call inflates or reuses chapter_row and fills in the subject text, so only the
        // chapter text is set here.
        View row = super.getView(position, convertView, parent);
        ((TextView) row.findViewById(R.id.chapter)).setText(chapters[position]);
        return row;
    }
}
