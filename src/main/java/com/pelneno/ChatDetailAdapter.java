package com.pelneno;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.amulyakhare.textdrawable.util.ColorGenerator;

import hani.momanii.supernova_emoji_library.Helper.EmojiconTextView;

import java.io.File;
import java.net.URLConnection;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

public class ChatDetailAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    int unreadCount;
    Context context;
   private List<Chats> chats;
    String conversationTitle;
    SharedPreferences preferences;
    public static Database db;

    ChatDetailAdapter(Context context, ArrayList<Chats> chats, String conversationTitle) {
       this.context = context;
        this.chats = chats;
       this.conversationTitle=conversationTitle;
        db = new Database(context);
       preferences = context.getSharedPreferences("Preferences", Context.MODE_PRIVATE);
    }

    @Override
    public int getItemCount() {
        return chats == null ? 0 : chats.size();
    }

    @Override
    public int getItemViewType(int position) {
        if (chats.get(position).direction.equals("out"))
            return 0;
        else return 1;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == 0) {
            return new MineChatViewHolder(LayoutInflater.from(context).inflate(R.layout.mine_chats, parent, false));
        } else {
            return new OtherChatViewHolder(LayoutInflater.from(context).inflate(R.layout.other_chats, parent, false));
        }

    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        Bitmap photo = null;
        switch (holder.getItemViewType()) {
            case 0:
                MineChatViewHolder mineChatViewHolder = (MineChatViewHolder) holder;
                final Chats mine = chats.get(position);

                //Name
                if(mine.Text.contains(":")&&mine.isGroup.contains("true")){
                    ColorGenerator generator = ColorGenerator.MATERIAL;

                    String name = mine.Text.substring(0, mine.Text.indexOf(":"));
                    int color = generator.getColor(name);
                    mineChatViewHolder.title.setText(name);
                    mineChatViewHolder.title.setTextColor(color);
                    mineChatViewHolder.title.setVisibility(View.VISIBLE);
                }
                if(mine.Photo.contains("storage/emulated/0/WhatsApp/Media/WhatsApp Images")&& mine.Text.contains("Photo")&&(photo=BitmapFactory.decodeFile(mine.Photo))!=null){
                    mineChatViewHolder.image.setVisibility(View.VISIBLE);
                    mineChatViewHolder.message.setVisibility(View.GONE);
                    Bitmap scaled = Bitmap.createScaledBitmap(photo, 600, 600, true);
                    mineChatViewHolder.image.setImageBitmap(scaled);
                    mineChatViewHolder.image.setOnClickListener(new PhotoClickListener(mine.Photo));
                }
                else  if(mine.Text.contains(":")&&mine.isGroup.contains("true")){

                    String group = mine.Text.substring(mine.Text.indexOf(":")+2, mine.Text.length());
                    mineChatViewHolder.message.setText(group);
                    mineChatViewHolder.image.setVisibility(View.GONE);
                    mineChatViewHolder.message.setVisibility(View.VISIBLE);
                }
                else{
                    if (mineChatViewHolder.title!=null)mineChatViewHolder.title.setVisibility(View.GONE);
                    mineChatViewHolder.image.setVisibility(View.GONE);
                    mineChatViewHolder.message.setVisibility(View.VISIBLE);
                    mineChatViewHolder.message.setText(mine.Text);
                }
                String date = mine.date;
                String formattedDate = formatDate(date);
                Calendar cal = Calendar.getInstance();
                SimpleDateFormat sdf = new SimpleDateFormat("dd MM yyyy", Locale.ENGLISH);
                try {
                    String todaydate=sdf.format(cal.getTime());
                    String datepart= formattedDate.substring(0,formattedDate.indexOf(","));
                    String time= formattedDate.substring(formattedDate.indexOf(",")+2,formattedDate.length());

                    if(datepart.equals(todaydate))
                    {
                        mineChatViewHolder.time.setText("Today, "+time);

                    }
                    else
                        mineChatViewHolder.time.setText(formattedDate);

                }
                catch(Exception e)
                {
                    mineChatViewHolder.time.setText(formattedDate);
                    e.printStackTrace();
                }

                break;
            case 1:

                   OtherChatViewHolder otherChatViewHolder = (OtherChatViewHolder) holder;
                    final Chats other = chats.get(position);

                    //Name
                    if(other.Text.contains(":")&&other.isGroup.contains("true")){
                        ColorGenerator generator = ColorGenerator.MATERIAL;
                        String name = other.Text.substring(0, other.Text.indexOf(":"));
                        int color = generator.getColor(name);
                        otherChatViewHolder.title.setText(name);
                        otherChatViewHolder.title.setTextColor(color);
                        otherChatViewHolder.title.setVisibility(View.VISIBLE);
                    }

                    if(other.Photo.contains("storage/emulated/0/WhatsApp/Media/WhatsApp Images")&& other.Text.contains("Photo")&&(photo=BitmapFactory.decodeFile(other.Photo))!=null){
                        try {
                            if(!other.Photo.contains("Images/Sent")) {
                                otherChatViewHolder.image.setVisibility(View.VISIBLE);
                                otherChatViewHolder.message.setVisibility(View.GONE);
                                Bitmap scaled = Bitmap.createScaledBitmap(photo, 600, 600, true);
                                otherChatViewHolder.image.setImageBitmap(scaled);
                                otherChatViewHolder.image.setOnClickListener(new PhotoClickListener(other.Photo));
                            }
                        }
                        catch(Exception e){e.printStackTrace();}
                    }
                    else  if(other.Text.contains(":")&&other.isGroup.contains("true")){

                        String group = other.Text.substring(other.Text.indexOf(":")+2, other.Text.length());

                        otherChatViewHolder.image.setVisibility(View.GONE);
                        otherChatViewHolder.message.setVisibility(View.VISIBLE);
                        otherChatViewHolder.message.setText(group);
                    }
                    else{
                        otherChatViewHolder.title.setVisibility(View.GONE);
                        otherChatViewHolder.image.setVisibility(View.GONE);
                        otherChatViewHolder.message.setVisibility(View.VISIBLE);
                        otherChatViewHolder.message.setText(other.Text);
                    }
                //show the unread messages marker above the first unread message
                   if(conversationTitle!=null) {
                       unreadCount = db.getTitleCount(conversationTitle);
                   }
                otherChatViewHolder.unreadText.setVisibility(View.GONE);
                otherChatViewHolder.unreadLine.setVisibility(View.GONE);
                   if (unreadCount > 0 && ((chats.size()-unreadCount == otherChatViewHolder.getAdapterPosition()))) {
                    otherChatViewHolder.unreadText.setVisibility(View.VISIBLE);
                    otherChatViewHolder.unreadLine.setVisibility(View.VISIBLE);
                    otherChatViewHolder.unreadText.setText(unreadCount+" UNREAD MESSAGES");
                }

                //show the time of the message
                   String timeString= other.date;
                   String fdate=formatDate(timeString);
                   Calendar c = Calendar.getInstance();
                   SimpleDateFormat s = new SimpleDateFormat("dd MM yyyy", Locale.ENGLISH);
                try {
                    String todaysdate=s.format(c.getTime());
                    String date1= fdate.substring(0,fdate.indexOf(","));
                    String time= fdate.substring(fdate.indexOf(",")+2,fdate.length());

                    if(date1.equals(todaysdate))
                    {
                        otherChatViewHolder.time.setText("Today, "+time);

                    }
                    else
                       otherChatViewHolder.time.setText(fdate);

                }
                catch(Exception e)
                {
                    otherChatViewHolder.time.setText(fdate);
                    e.printStackTrace();
                }

                break;
        }

    }
    public void add(Chats data) {

        chats.add(data);
        notifyItemInserted(chats.size()-1);
    }
    void setChats(ArrayList<Chats> chats) {
        this.chats = chats;
        notifyDataSetChanged();
    }


    public String getItem(int position){return chats.get(position).Text;}

    int getChatId(int position) {
        if (chats != null)
            return chats.get(position).ID;
        return -1;
    }

    void removeItem(int position) {
        chats.remove(position);
        notifyItemRemoved(position);
        notifyItemRangeChanged(position,chats.size());
    }

    private String formatDate(String timeString){
        SimpleDateFormat input = new SimpleDateFormat("dd MM yyyy, h:mm:ss a", Locale.ENGLISH);
        SimpleDateFormat output = new SimpleDateFormat("dd MM yyyy, h:mm a", Locale.ENGLISH);
        String finalString = null;
        try {
             finalString = output.format(input.parse(timeString));
        } catch (ParseException e) {
            e.printStackTrace();
        }
            return finalString;
    }

    private class OtherChatViewHolder extends RecyclerView.ViewHolder {
       EmojiconTextView title;
       EmojiconTextView message;
        TextView time;
        ImageView image;
        EmojiconTextView unreadText;
        LinearLayout unreadLine;

        OtherChatViewHolder(View itemView) {
            super(itemView);

            title = itemView.findViewById(R.id.tv_title);
            message = itemView.findViewById(R.id.tv_message);
            time = itemView.findViewById(R.id.tv_time);
            image = itemView.findViewById(R.id.iv_image);
            unreadText = itemView.findViewById(R.id.textViewunread);
            unreadLine = itemView.findViewById(R.id.unreadLine);

            message.setMovementMethod(LinkMovementMethod.getInstance());
        }
    }

    private class MineChatViewHolder extends RecyclerView.ViewHolder {

        TextView title;
        TextView message;
        TextView time;
        ImageView image;

        MineChatViewHolder(View itemView) {
            super(itemView);

           title= itemView.findViewById(R.id.tv_title);
            message = itemView.findViewById(R.id.tv_message);
            time = itemView.findViewById(R.id.tv_time);
            image = itemView.findViewById(R.id.iv_image);

        }


    }
    private class PhotoClickListener implements View.OnClickListener {
        private final String filePath;

        PhotoClickListener(String filePath) {
            this.filePath = filePath;
        }

        @Override
        public void onClick(View v) {
            File photoFile = new File(filePath);
            Uri photoUri = Uri.fromFile(photoFile);
            Intent launchIntent = new Intent();
            launchIntent.setAction(Intent.ACTION_VIEW);
            String mime = URLConnection.guessContentTypeFromName(photoUri.toString());
            launchIntent.setDataAndType(photoUri, mime);
            launchIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(launchIntent);
        }
    }


     interface ChatItemListener {

        void onItemClick(View view, int position);

        void onItemLongClick(View view, int position);

    }

}
