/*
 * Gathers every file under the chat app's voice-notes folder on external storage, descending into
 * sub-folders, sorts them by last-modified time with the newest first, and shows their names in a
 * ListView. The names list is built from notes after sorting, so a clicked row's position indexes
 * the same file in notes. At most one MediaPlayer is held: play releases the previous one before
 * preparing the next, and onDestroy releases the last.
 */
package com.pelneno;

import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

/**
 * The voice notes the chat app saved on external storage, sub-folders included, newest first. A
 * tap plays one.
 */
public class AudioActivity extends AppCompatActivity {
    ArrayList<File> notes = new ArrayList<>();
    MediaPlayer player;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        collect(new File(Environment.getExternalStorageDirectory(), "WhatsApp/Media/WhatsApp Voice Notes"));
        Collections.sort(notes, new Comparator<File>() {
            @Override
            public int compare(File a, File b) {
                // The arguments are swapped to sort descending: a note modified at 2000 ms comes
                // before one modified at 1000 ms.
                return Long.compare(b.lastModified(), a.lastModified());
            }
        });
        ArrayList<String> names = new ArrayList<>();
        for (File note : notes) {
            names.add(note.getName());
        }
        ListView listView = new ListView(this);
        listView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, names));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                play(notes.get(position));
            }
        });
        setContentView(listView);
    }

    private void collect(File dir) {
        File[] files = dir.listFiles();
        // listFiles gives null for a missing or unreadable folder, so such a folder simply adds
        // nothing.
        if (files == null) {
            return;
        }
        for (File file : files) {
            if (file.isDirectory()) {
                collect(file);
            } else {
                // Every non-directory entry is kept, with no filter on name or type.
                notes.add(file);
            }
        }
    }

    private void play(File note) {
        if (player != null) {
            player.release();
        }
        player = new MediaPlayer();
        try {
            player.setDataSource(note.getPath());
            // prepare runs synchronously on the UI thread; on an IOException the trace is printed
            // and the new player stays unstarted.
            player.prepare();
            player.start();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onDestroy() {
        if (player != null) {
            player.release();
        }
        super.onDestroy();
    }
}
