/*
 * Builds its list in code rather than from a layout: the messages whose Title equals the saved
 * title are loaded from Database into a ChatDetailAdapter shown by a RecyclerView.
 */
package com.pelneno;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * The whole conversation saved under "title" in the "Preferences" file, scrolled to its end. A
 * long-press deletes that message.
 */
public class DetailedChat extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Falls back to an empty string when no title is saved, so only messages with an empty
        // Title would be listed.
        String title = getSharedPreferences("Preferences", MODE_PRIVATE).getString("title", "");
        setTitle(title);
        final Database database = new Database(this);
        final ChatDetailAdapter adapter = new ChatDetailAdapter(this, database.getChatsByTitle(title), title);
        RecyclerView recyclerView = new RecyclerView(this);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);
        recyclerView.addOnItemTouchListener(new RecyclerTouchListener(this, recyclerView, new ChatDetailAdapter.ChatItemListener() {
            @Override
            public void onItemClick(View view, int position) {
            }

            @Override
            public void onItemLongClick(View view, int position) {
                // The row is deleted by the ID read from the adapter before removeItem shifts the
                // later positions down.
                database.deleteChat(adapter.getChatId(position));
                adapter.removeItem(position);
            }
        }));
        recyclerView.scrollToPosition(adapter.getItemCount() - 1);
        setContentView(recyclerView);
    }
}
