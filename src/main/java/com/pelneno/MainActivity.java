/*
 * Shows one row per stored conversation and reloads the whole list from Database in every
 * onResume, so changes made while another screen was open appear on return. Touches go through
 * RecyclerTouchListener, which reports the row position. A tap hands the chosen title and id to
 * DetailedChat through the "Preferences" shared preferences instead of intent extras. A long-press
 * deletes the conversation's messages and then its title before removing the row. TitlesAdapter
 * reads the shared titles list and queries the database for each row's photo and last message
 * while binding.
 */
package com.pelneno;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * The stored conversations, each with its photo, title and last message. A tap opens the
 * conversation in DetailedChat; a long-press deletes it with its messages.
 */
public class MainActivity extends AppCompatActivity {
    Database database;
    /**
     * Null between onCreate and the first onResume; the adapter counts null as zero rows.
     */
    ArrayList<Titles> titles;
    TitlesAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        database = new Database(this);
        adapter = new TitlesAdapter();
        RecyclerView recyclerView = new RecyclerView(this);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);
        recyclerView.addOnItemTouchListener(new RecyclerTouchListener(this, recyclerView, new ChatDetailAdapter.ChatItemListener() {
            @Override
            public void onItemClick(View view, int position) {
                Titles title = titles.get(position);
                // DetailedChat is started with a bare intent, so these keys must be written before
                // startActivity.
                getSharedPreferences("Preferences", MODE_PRIVATE).edit()
                        .putString("title", title.Title).putInt("id", title.ID).apply();
                startActivity(new Intent(MainActivity.this, DetailedChat.class));
            }

            @Override
            public void onItemLongClick(View view, int position) {
                // Removing from the list before notifying keeps the adapter's positions in step
                // with the data; messages are deleted before the title row they belong to.
                Titles title = titles.remove(position);
                database.deleteChatsByTitleId(title.ID);
                database.deleteTitle(title.ID);
                adapter.notifyItemRemoved(position);
            }
        }));
        setContentView(recyclerView);
    }

    @Override
    protected void onResume() {
        super.onResume();
        titles = database.getAllTitles();
        // The list object is replaced wholesale, so only a full data-set change notice fits here.
        adapter.notifyDataSetChanged();
    }

    class TitlesAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        @Override
        public int getItemCount() {
            return titles == null ? 0 : titles.size();
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new RecyclerView.ViewHolder(LayoutInflater.from(MainActivity.this).inflate(R.layout.title_row, parent, false)) {
            };
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            Titles title = titles.get(position);
            Bitmap photo = database.getTitleBitmap(title.ID);
            ((ImageView) holder.itemView.findViewById(R.id.iv_image)).setImageBitmap(photo);
            ((TextView) holder.itemView.findViewById(R.id.tv_title)).setText(title.Title);
            // Last message is looked up by title text rather than id; with no messages the row
            // shows an empty line.
            ArrayList<Chats> last = database.getLastChatByTitle(title.Title);
            ((TextView) holder.itemView.findViewById(R.id.tv_message)).setText(last.isEmpty() ? "" : last.get(0).Text);
        }
    }
}
