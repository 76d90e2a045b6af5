/*
 * Runs floating chat bubbles, one per conversation title, each keyed by that title's database id
 * as a string, and opens a panel with the conversation's messages when a bubble is expanded.
 * addChatHead builds the bubble manager once (guarded by needsSetup), then adds a bubble or
 * refreshes an existing one; setup also starts the foreground notification. The manager's adapter
 * inflates and caches a panel per key, loads messages from Database and shows a window of the
 * newest ones, which pull-to-refresh widens. Replies go out through the conversation's stored
 * notification and are then saved and appended to the list. State is shared through static fields
 * and two preference files: "title" and "attached" tell addChatHead whether the open panel shows
 * the updated conversation, and "vertical" keeps the bubble's height; when the last bubble goes,
 * the service stops and the next addChatHead builds the manager again.
 */
package com.pelneno;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Binder;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.preference.PreferenceManager;
import android.support.v4.app.NotificationCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.amulyakhare.textdrawable.util.ColorGenerator;
import com.flipkart.chatheads.ui.ChatHead;
import com.flipkart.chatheads.ui.ChatHeadArrangement;
import com.flipkart.chatheads.ui.ChatHeadListener;
import com.flipkart.chatheads.ui.ChatHeadViewAdapter;
import com.flipkart.chatheads.ui.MinimizedArrangement;
import com.flipkart.chatheads.ui.container.DefaultChatHeadManager;
import com.flipkart.chatheads.ui.container.WindowManagerContainer;
import com.flipkart.circularImageView.BitmapDrawer;
import com.flipkart.circularImageView.CircularDrawable;
import com.flipkart.circularImageView.TextDrawer;
import com.flipkart.circularImageView.notification.CircularNotificationDrawer;

import hani.momanii.supernova_emoji_library.Actions.EmojIconActions;
import hani.momanii.supernova_emoji_library.Helper.EmojiconEditText;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

public class ChatHeadService extends Service {
    /**
     * Shared bubble manager, created anew each time setupChatHeadManager runs with needsSetup set,
     * and used by the adapter, the listener and addChatHead.
     */
    @SuppressLint("StaticFieldLeak")
    private static DefaultChatHeadManager<String> chatHeadManager;
    /**
     * Returned from onBind so a bound client can reach this service through getService.
     */
    private final IBinder binder = new ChatHeadService.LocalBinder(this);
/**
 * Static so the static ChatLoadTask can query it; it is set in onCreate, before any bubble exists.
 */
static Database database;
    /**
     * Preferences file holding the open conversation's "title" and "id", the saved "vertical"
     * bubble height and the "setCount" flag.
     */
    static SharedPreferences preferences;
    /**
     * defaultPrefs holds the user's bubble settings; chatStatePrefs holds "attached", which is 1
     * while a panel is open and 2 after it is detached or removed.
     */
    SharedPreferences defaultPrefs,chatStatePrefs;
    @SuppressLint("StaticFieldLeak")
    static RecyclerView recyclerView;
    private NotificationRegistry notificationRegistry;
    View chatHeadView;

    /**
     * All messages loaded for the open conversation; visibleChats is the tail of it that the list
     * shows.
     */
    static ArrayList<Chats> chats;
    /**
     * Set by the list's scroll listener; ChatLoadTask jumps to the newest message after a reload
     * only when this is true.
     */
    static boolean isAtBottom;
    static ArrayList<Chats> visibleChats;
    /**
     * Index in chats of the first shown message, or -1 when no window has been chosen;
     * LoadOlderTask lowers it in steps of 30.
     */
    static int visibleStart;
    @SuppressLint("StaticFieldLeak")
    static ChatDetailAdapter chatAdapter;
    TextView titleView;
    NonPredictiveLayoutManager layoutManager;
    SwipeRefreshLayout refreshLayout;
    Titles titleRecord;
    /**
     * Unread count of the conversation, read when its panel is built; sendMessage passes it into
     * the title record.
     */
    int messageCount;

    public ChatHeadService() {
        // chats is static, so each new instance resets it to an empty list.
        chats = new ArrayList<>();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    /**
     * Created in onCreate on the service's main thread; postToUiThread relies on it, so no task
     * may run before onCreate.
     */
    static Handler uiHandler;

    SimpleDateFormat dateFormat; String   currentTitle,currentDate; Chats lastChat;
    ImageView sendButton,goToAppView ,goToAudioView;
   ImageView emojiButton;
ViewGroup rootView;
    EmojiconEditText messageInput;
   /**
    * True until setupChatHeadManager finishes and set again when the last bubble is removed, so
    * the manager is built once for each run of bubbles.
    */
   boolean needsSetup;

    private NotificationManager notificationManager;
    /**
     * Panels already inflated, by bubble key; a cached panel is reattached as it is, without
     * reloading its messages.
     */
    private Map<String, View> attachedViews = new HashMap<>();

    /**
     * Database id of the title last passed to addChatHead.
     */
    static int chatId;
   EmojIconActions emojiActions;

    @Override
    public void onCreate() {
        super.onCreate();
        database = new Database(this);
         preferences = getSharedPreferences("Preferences", MODE_PRIVATE);
        chatStatePrefs = getSharedPreferences("SavedCL", MODE_PRIVATE);
        defaultPrefs= PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
         notificationRegistry = NotificationRegistry.getInstance();
        needsSetup = true;

        uiHandler = new Handler();
    }

    /**
     * Builds a bubble icon: the title's stored photo if it has one, else its first letter on a
     * colour, plus a count badge when it has unread messages. Each database lookup that throws is
     * printed and falls back to no photo or no badge.
     */
    private Drawable buildChatHeadDrawable(String id) {
        //handle initial
        //character
        int initialColor = ColorGenerator.MATERIAL.getColor(id);
        CircularDrawable drawable = new CircularDrawable();
        String title = database.getTitleName(Integer.valueOf(id));
        byte[] chatImage = null;
        int messageCount = 0;
        try {
            if (title != null) {
                chatImage = database.getTitlePhoto(title);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
       try {
            if (title != null) {
                messageCount = database.getTitleCount(title);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (chatImage != null) {
            final Bitmap bitmap = BitmapFactory.decodeByteArray(chatImage, 0, chatImage.length);

            BitmapDrawer drawer = new BitmapDrawer();
            drawer.bitmap = bitmap;

            drawable.setBitmapOrTextOrIcon(drawer);
        } else {
            // A null title or one shorter than two characters gets neither letter nor photo. For "
            // Ann" the check sees length 5, trim gives "Ann" and the letter is "A".
            if (title != null && title.length() >= 2) {
                String s = title.trim().substring(0, 1);
                TextDrawer drawer = new TextDrawer();
                drawer.setText(s)
                        .setBackgroundColor(initialColor);

                drawable.setBitmapOrTextOrIcon(drawer);


            }
        }
        // A badge is drawn only for a nonzero count; 4 unread shows "4" at a 135 degree position
        // in white and red.
        if(messageCount!=0){
        CircularNotificationDrawer notificationDrawer = new CircularNotificationDrawer();
        notificationDrawer.setNotificationText(String.valueOf(messageCount))
                .setNotificationAngle(135)
                .setNotificationColor(Color.WHITE, Color.RED);
        drawable.setNotificationDrawer(notificationDrawer);
        }
         // Border width defaults to 3 and colour to white; Color.parseColor throws
         // IllegalArgumentException if the saved colour string cannot be parsed.
         int border = defaultPrefs.getInt("bubbles_width_border", 3);
        drawable.setBorder(Color.parseColor( defaultPrefs.getString("colorType","#ffffff")),border );
        return drawable;
    }
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        return super.onStartCommand(intent,flags,startId);
    }
    private void startForegroundNotification() {
        createNotification();
    }
    @SuppressLint("WrongConstant")
    public void createNotification(){
        if (notificationManager==null){
            notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        }
        NotificationCompat.Builder builder;
// From Android O a channel is required; it is created only when absent, and its importance takes
// the place of setPriority, which the older branch uses instead.
if (Build.VERSION.SDK_INT >=Build.VERSION_CODES.O) {
    String channel_id = "my_package_channel_1"; // The id of the channel.
    CharSequence name = "my_package_channel"; // The user-visible name of the channel.
    int importance = android.app.NotificationManager.IMPORTANCE_HIGH;
    if (notificationManager.getNotificationChannel(channel_id) == null) {
        NotificationChannel notificationChannel = new NotificationChannel(channel_id, name, importance);
        notificationChannel.setDescription("my_package_first_channel");
        notificationChannel.enableVibration(false);
        notificationManager.createNotificationChannel(notificationChannel);
    }
    builder = new NotificationCompat.Builder(this,channel_id);
    Intent mainIntent = new Intent(this, MainActivity.class);
    mainIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
    PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, mainIntent, 0);
    builder.setContentTitle("You have new messages")
            .setSmallIcon(R.drawable.invisiblechaticon)
            .setContentText("Read it Silently")
            .setDefaults(Notification.DEFAULT_ALL)
            .setContentIntent(pendingIntent)
            .setTicker("You have new messages");

}else {
    builder = new NotificationCompat.Builder(this);
    Intent mainIntent = new Intent(this, MainActivity.class);
    mainIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
    PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, mainIntent, 0);
    builder.setContentTitle("You have new messages")
            .setSmallIcon(R.drawable.invisiblechaticon)
            .setContentText("Read it Silently")
            .setDefaults(Notification.DEFAULT_ALL)
            .setContentIntent(pendingIntent)
            .setTicker("You have new messages")
            .setPriority(Notification.PRIORITY_HIGH);
}

Notification notification = builder.build();
// This foreground notification is the one stopForeground(true) removes when the last bubble goes.
startForeground(1002, notification);
    }
    /**
     * Builds the manager in an overlay window container, wires the panel adapter and the bubble
     * listener, collapses the bubbles and starts the foreground notification. Does nothing while
     * needsSetup is false; an exception before the arrangement is set is printed and leaves
     * needsSetup true, so the next call tries again.
     */
    public void setupChatHeadManager() {
        try {
if(needsSetup) {
    WindowManagerContainer container = new WindowManagerContainer(ChatHeadService.this);
    chatHeadManager = new DefaultChatHeadManager<>(this, container);

    //check for some saved values of chatheads

    int saved = preferences.getInt("vertical", 200);
    // With key_bubble_position on, bubbles start at the height saved by onChatHeadAnimateEnd, or
    // 200 if none was saved; otherwise always at 200.
    if (defaultPrefs.getBoolean("key_bubble_position", false)) {
        chatHeadManager.setConfig(new CustomChatHeadConfig(this, 0, saved));

    } else {
        chatHeadManager.setConfig(new CustomChatHeadConfig(this, 0, 200));

    }
    chatHeadManager.setViewAdapter(new ChatHeadViewAdapter<String>() {

        // Called when a bubble expands: marks this conversation as the open one in both preference
        // files, then takes its cached panel or inflates, wires and fills a new one, and adds it
        // to viewGroup.
        @Override
        public View attachView(String key, final ChatHead<? extends Serializable> chatHead, ViewGroup viewGroup) {
            notificationRegistry=NotificationRegistry.getInstance();
           currentTitle=database.getTitleName(Integer.valueOf(key));

// setCount false and attached 1 mark a panel as open; detachView and removeView set them back to
// true and 2.
preferences.edit().putBoolean("setCount",false).apply();
            //set Title Name
preferences.edit().putString("title",currentTitle).apply();
//set attached to 1
            chatStatePrefs.edit().putInt("attached",1).apply();
            View view = attachedViews.get(key);
            LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // Only an uncached key builds a panel; a cached one keeps the messages it already had.
            if (view == null) {
                if (inflater != null) {
                  chatHeadView = inflater.inflate(R.layout.chat_head_layout, viewGroup, false);

            }
                messageInput= chatHeadView.findViewById(R.id.et_message);
                recyclerView=chatHeadView.findViewById(R.id.recyclerView);
                sendButton= chatHeadView.findViewById(R.id.btn_send);
                goToAppView =chatHeadView.findViewById(R.id.go_to_app);
                goToAudioView =chatHeadView.findViewById(R.id.go_to_audio);
                refreshLayout =chatHeadView.findViewById(R.id.swipeRefreshLayout);
                emojiButton=chatHeadView.findViewById(R.id.emoji_btn);
                rootView=chatHeadView.findViewById(R.id.root_view34);
                titleView= chatHeadView.findViewById(R.id.centerTitle);
                titleView.setText(currentTitle);
                // Pulling down widens the list by up to 30 older messages.
                refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                 @Override
public void onRefresh() {
                     new LoadOlderTask()
                                   .execute();

                            }
                });
                sendButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        String message = messageInput.getText().toString();
                        // Empty input is ignored and left in the field.
                        if (TextUtils.isEmpty(message)) {
                            return;
                        }
                        // Replies go through the live notification of the conversation named by
                        // the "title" preference, which attachView set; without that notification,
                        // or if the reply fails, nothing is saved and a toast is shown.
                        NotificationHandle wearableNotification = notificationRegistry.getNotificationByConverName(preferences.getString("title", ""));
                        NotificationReplier notificationReplier = new NotificationReplier(ChatHeadService.this);

                        if (wearableNotification != null && notificationReplier.replyToConversation(preferences.getString("title", ""), message)) {


                            //set current title count to 0
database.updateTitleCount(Integer.valueOf(key),0);
                            // Reloading the drawable clears the badge now that the count is 0.
                            chatHeadManager.reloadDrawable(key);
                            sendMessage(message,key);

                        } else {
                            Toast.makeText(getBaseContext(), "Unable To Send, Try Again Later", Toast.LENGTH_SHORT).show();

                        }
                        // Reached for every non-empty message, so the input is cleared even when
                        // sending failed.
                        messageInput.setText("");
                    }
                });
                goToAudioView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(getApplicationContext(), AudioActivity.class);
                        // NEW_TASK is needed because the activity is started from a service
                        // context, not from an activity.
                        intent .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
                        startActivity(intent);

                        //remove all chat-heads
                        chatHeadManager.removeAllChatHeads(true);
                    }
                });
                goToAppView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        //save new title & id
                        preferences.edit().putString("title", currentTitle).apply();
                        // Saved before DetailedChat starts, using the title and the id parsed from
                        // this panel's key.
                        preferences.edit().putInt("id", Integer.valueOf(key)).apply();


                        //intent is  going to be the chat detail
                        Intent intent = new Intent(getApplicationContext(), DetailedChat.class);

                        intent .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
                        startActivity(intent);

                        //remove all chat-heads
                        chatHeadManager.removeAllChatHeads(true);
                    }
                });
                try {
                    // Both reads go by title, not key; if either throws, the error is printed and
                    // the earlier values of chats and messageCount stay.
                    messageCount = database.getTitleCount(currentTitle);
                    chats =database.getChatsByTitle(currentTitle);
                }catch(Exception e){
                    e.printStackTrace();
                                    }
                layoutManager = new NonPredictiveLayoutManager(ChatHeadService.this);
                recyclerView.setLayoutManager(layoutManager);
                recyclerView.setHasFixedSize(true);
                // Shows the latest 30 messages, or all unread ones when more than 30 are unread.
                // With 100 chats and 45 unread, the start is 55 and 45 are shown. With 10 unread,
                // the start is 70 and 30 are shown. With 30 or fewer, visibleStart is set to -1:
                // no window chosen.
                try{
                    if(chats.size()>30)
                    {int skipCount;
                        if(messageCount>30){
                            skipCount=chats.size()-messageCount;
                        }
                        else{
                            skipCount=chats.size()-30;
                        }visibleStart=skipCount;
                        // A copy of the tail, so later changes to chats do not alter the shown
                        // list.
                        visibleChats= new ArrayList<>(chats.subList(visibleStart,chats.size()));
                    }else{
                        visibleStart=-1;
                    // With 30 or fewer, the shown list is chats itself, not a copy.
                    visibleChats=chats;}
                }catch(Exception e){
                    e.printStackTrace();
                              }
                chatAdapter = new ChatDetailAdapter(ChatHeadService.this, visibleChats, currentTitle);
                recyclerView.setAdapter(chatAdapter);
                recyclerView.addOnItemTouchListener(new RecyclerTouchListener(getBaseContext(), recyclerView, new ChatDetailAdapter.ChatItemListener()  {
                @Override
  public void onItemClick(View view, int position) {

     }

                                @Override
                                public void onItemLongClick(View view, int position) {
                                    // Copies the text after the first ": ", keeping the space
                                    // after the colon, so "Ann: hi" gives " hi". With no ": " in
                                    // the item, indexOf gives -1 and the whole text is copied.
                                    String copiedText=chatAdapter.getItem(position).substring(  chatAdapter.getItem(position).indexOf(": ") + 1 ,  chatAdapter.getItem(position).length());

                                    ClipboardManager clipboard = (ClipboardManager)
                                            getSystemService(Context.CLIPBOARD_SERVICE);
                                    ClipData clip = ClipData.newPlainText("text",copiedText );
                                    if (clipboard != null) {
                                        clipboard.setPrimaryClip(clip);
                                    }
                                    Toast.makeText(ChatHeadService.this, "Copied", Toast.LENGTH_SHORT).show();

                                }
                            }));

                recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                    @Override
                    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                        int visibleItemCount = layoutManager.getChildCount();
                        int totalItemCount = layoutManager.getItemCount();

                        // True when the last item is on screen: first visible 25 with 5 visible
                        // out of 30 gives 30 >= 30.
                        isAtBottom = layoutManager.findFirstVisibleItemPosition() + visibleItemCount >= totalItemCount;

                    }
                });
                // With nothing unread the list opens at the newest message, otherwise at the first
                // unread one: 5 unread among 30 shown scrolls to position 25.
                if(messageCount==0) {
                    recyclerView.scrollToPosition(chatAdapter.getItemCount() - 1);
                }else{
                    recyclerView.scrollToPosition(chatAdapter.getItemCount() - messageCount);
                }
                view= chatHeadView;

                // Cached so later expands of this key reuse the panel.
                attachedViews.put(key, chatHeadView);

            }
            // Emoji support is rebound on every attach, cached or not, using the fields set when a
            // panel was last inflated.
            emojiActions =new EmojIconActions(ChatHeadService.this, rootView, messageInput, emojiButton);
            emojiActions.ShowEmojIcon();
            emojiActions.setKeyboardListener(new EmojIconActions.KeyboardListener() {


                @Override
                public void onKeyboardClose() {

                }

                @Override
                public void onKeyboardOpen() {

                }
            });

            viewGroup.addView(view);

            return view;

}@Override

public void detachView(String key, ChatHead<? extends Serializable> chatHead, ViewGroup viewGroup) {
    // Collapsing drops the panel from the cache, so the next expand inflates it again and reloads
    // the messages; the unread count is reset and the drawable reloaded so the badge disappears.
    View view = attachedViews.remove(key);
            if (view != null) {
     viewGroup.removeView(view);
            }
    database.updateTitleCount(Integer.valueOf(key),0);
    if (chatHeadManager.getViewAdapter() != null) {
        chatHeadManager.reloadDrawable(key);
    }
    // attached 2 keeps addChatHead from refreshing a panel that is no longer shown.
    chatStatePrefs.edit().putInt("attached",2).apply();
    preferences.edit().putBoolean("setCount",true).apply();

}
@Override
public void removeView (String key, ChatHead<? extends Serializable> chatHead, ViewGroup viewGroup){
    // Same cleanup as detachView for a bubble being removed, except that the unread count is left
    // as it is.
    View view = attachedViews.get(key);
    if (view != null) {
        attachedViews.remove(key);
        viewGroup.removeView(view);
    }
 chatStatePrefs.edit().putInt("attached",2).apply();
    preferences.edit().putBoolean("setCount",true).apply();
}
// Builds a fresh drawable from the database each time it is asked.
public Drawable getChatHeadDrawable(String key){
    return buildChatHeadDrawable(key);
}
                    });

    chatHeadManager.setListener(new ChatHeadListener<String>() {

        @Override
        public void onChatHeadAdded(String key) {

        }

        @Override
        public void onChatHeadRemoved(String key, boolean isLast) {
            // Only when no bubble remains: needsSetup is set so the next addChatHead builds a new
            // manager, and the service leaves the foreground and stops.
            if (chatHeadManager .getChatHeads().isEmpty()) {
                needsSetup=true;

                NotificationManager nm = (NotificationManager)getSystemService(Context.NOTIFICATION_SERVICE);
                stopForeground(true);
                stopSelf();
 if (nm != null) {
     nm.cancel(111);
 }
                   }
        }

        @Override
        public void onChatHeadArrangementChanged(ChatHeadArrangement oldArrangement, ChatHeadArrangement newArrangement) {

        }

        @Override
        public void onChatHeadAnimateStart(ChatHead chatHead) {
        }


        @Override
        public void onChatHeadAnimateEnd(ChatHead chatHead) {
            // Stores the bubble's final height after each animation; setup reads it back when
            // key_bubble_position is on.
            if(chatHead.getVerticalSpring()!=null) {
                int y = (int) chatHead.getVerticalSpring().getCurrentValue();

                preferences.edit().putInt("vertical", y).apply();
            }
        }

    });

    // Bubbles start collapsed; only after that is setup marked done and the foreground
    // notification started.
    chatHeadManager.setArrangement(MinimizedArrangement.class,null);
   needsSetup=false;
    startForegroundNotification();

    }

        }catch(Exception e){
            e.printStackTrace();
        }
}
    /**
     * Shows or refreshes the bubble for a title: a new key adds a bubble, while an existing one
     * gets its badge redrawn and, if its panel is the open one, its messages reloaded.
     */
    public void addChatHead( final String Title) {

        chatId =database.getTitleId(Title);

     setupChatHeadManager();
        // The key is the title's id as a string, the same text attachView and the click handlers
        // parse back with Integer.valueOf.
        if (chatHeadManager.findChatHeadByKey(String.valueOf(chatId)) == null) {

            chatHeadManager .addChatHead(String.valueOf(chatId), false, true);

        } else {
          // With no list ever inflated in this service, attached is forced to 2 so a 1 left in the
          // preference file cannot trigger a reload below.
          if(recyclerView ==null){
              chatStatePrefs .edit().putInt("attached",2).apply();

          }
            // Reloads only when the open panel shows this title and is still attached.
            if(preferences.getString("title","1.986").equals(Title)&&(chatStatePrefs.getInt("attached",2))==1) {
                new ChatLoadTask().execute();
            }
            chatHeadManager.reloadDrawable(String.valueOf(chatId));

        }
    }

    /**
     * Lets a bound client get the running service through getService.
     */
    class LocalBinder extends Binder {
        ChatHeadService service;

        LocalBinder(ChatHeadService service) {
            this.service = service;
        }

        ChatHeadService getService() {
            return ChatHeadService.this;
        }
    }
    /**
     * Stores a sent reply as an outgoing chat dated now, moves the title's date forward and
     * appends the chat to the open list, scrolling to it. Called only after the reply went out
     * through the notification.
     */
    private void sendMessage(String message,String key){
        currentTitle= database.getTitleName(Integer.valueOf(key));
        // Date text uses English names and the device time zone, so every stored chat gets the
        // same pattern.
        dateFormat = new SimpleDateFormat("dd MM yyyy, h:mm:ss a", Locale.ENGLISH);
        dateFormat.setTimeZone(TimeZone.getDefault());
        currentDate= dateFormat.format(new Date());
        lastChat = new Chats(currentTitle,
                message, currentDate, database.getTitleId(currentTitle), "", "out", "");

        // The title record carries photoBytes and the messageCount read when the panel was built.
        database.insertChat(lastChat);  titleRecord= new Titles(database.getTitleId(currentTitle),
                currentTitle, photoBytes, messageCount, currentDate);


        database.updateTitleDate(titleRecord);

        chatAdapter.add(lastChat);
        recyclerView.scrollToPosition(chatAdapter.getItemCount() - 1);
    }
    byte[] photoBytes=null;
    /**
     * Reloads the open conversation from the database and refreshes the shown list. Being static,
     * it reaches the list, adapter and data only through the static fields. The reload itself runs
     * on the main thread: doInBackground only posts LoadChatsRunnable and returns null.
     */
    private static class ChatLoadTask extends AsyncTask<String,  Chats, Chats> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

        }
        @Override
        protected Chats doInBackground(String... strings) {


            return loadChats(strings);
        }
        class LoadChatsRunnable implements Runnable {

            @Override
            public void run() {
                try {
                    chats = new ArrayList<>();
                    // Reads by the title saved in preferences, so it reloads whichever
                    // conversation attachView last opened.
                    chats = database.getChatsByTitle(preferences.getString("title", "1.986"));
                    if (chats.size() > 30) {
                        // A visibleStart of -1 means no window has been chosen, so the last 30
                        // are taken: 50 chats gives 20. A start kept from loading older messages,
                        // 0 included, is reused so that history stays in view.
                        if (visibleStart==-1){
                            visibleStart=chats.size()-30;
                        }
                        visibleChats = new ArrayList<>(chats.subList(visibleStart, chats.size()));
                    } else {

                        visibleChats=chats;
                    }




                }catch(Exception e){
                    e.printStackTrace();
                }
            }
        }
        /**
         * The runnable is posted before doInBackground returns, so on the main looper it is queued
         * ahead of onPostExecute and has replaced visibleChats by the time updateChats runs.
         */
        protected Chats loadChats (String...args) {
            postToUiThread(new LoadChatsRunnable());


            return null;
        }

        @Override
        protected void onPostExecute(Chats chats) {
            updateChats(chats);
        }

        protected void updateChats(Chats chats){
            super.onPostExecute(chats);
            // Clearing the recycled view pool makes every row come from a freshly bound view after
            // the data swap.
            recyclerView.getRecycledViewPool().clear();

            // Follows new messages only if the user was already at the bottom; otherwise the
            // scroll position is left alone.
            if (isAtBottom) {
                chatAdapter.setChats(visibleChats);

           recyclerView.scrollToPosition(chatAdapter.getItemCount() - 1);
            } else {
                chatAdapter.setChats(visibleChats);
            }

        }
    }
    @SuppressLint("StaticFieldLeak")
    class LoadOlderTask extends AsyncTask<Void,  Void, Void> {
        /**
         * Start of the window before this load, used to work out the scroll position afterwards.
         */
        int previousVisibleStart;
        @Override
        protected void onPreExecute() {


        }
        @Override
        protected Void doInBackground(Void... voids) {


            return loadOlderChats(voids);
        }
     class LoadOlderRunnable implements Runnable {
        @Override
        public void run() {
           previousVisibleStart=visibleStart;
            // 55 becomes 25; 20 becomes 0 after the clamp, as does -1, so the first pull on an
            // unwindowed list shows everything.
            visibleStart -=30;

            if(visibleStart<0){
                visibleStart=0;
            }
            try {
                // An IllegalArgumentException from subList is printed and the previous
                // visibleChats is kept.
                visibleChats = new ArrayList<>(chats.subList(visibleStart, chats.size()));
            }catch(IllegalArgumentException e){
               e.printStackTrace();

            }

            // A new adapter replaces the old one; scrollAfterLoad then positions the list.
            chatAdapter = new ChatDetailAdapter(ChatHeadService.this, visibleChats, currentTitle);
            recyclerView.setAdapter(chatAdapter);
        }
    }
        protected Void loadOlderChats(Void... args) {
            postToUiThread(new LoadOlderRunnable());

            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            scrollAfterLoad(aVoid);
        }

        protected void scrollAfterLoad(Void aVoid) {

            try {
                     // With 100 chats and a previous start of 70, the new start is 40 and 60 are
                     // shown; 60 - (100 - 70 + 1) = 29, the message just above the one that was
                     // first before the load.
                     recyclerView.scrollToPosition(visibleChats.size()-(chats.size()-previousVisibleStart+1));
                refreshLayout.setRefreshing(false);

        }catch(Exception e){
            e.printStackTrace();
        }

        }
    }

    /**
     * Posts to the handler made in onCreate, so the runnable runs on the main thread.
     */
    private static void postToUiThread(Runnable runnable) {
        uiHandler.post(runnable);
    }

    /**
     * Turns off predictive item animations, so the list skips their pre-layout pass when its data
     * is replaced.
     */
    private static class NonPredictiveLayoutManager extends LinearLayoutManager {

        NonPredictiveLayoutManager(Context context) {
            super(context);
        }

        @Override
        public boolean supportsPredictiveItemAnimations() {
            return false;
        }
    }

}
