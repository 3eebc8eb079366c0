/*
 * Chat input bar that switches between text, voice, emoticon and "more" panels and passes user
 * actions on to the BaseChatV given through setBaseChatV. The constructor inflates the layout,
 * reads how many emoticons go on a page, and builds the emoticon pages. Click, focus and touch
 * handlers then call updateView, which undoes the current mode in leavingCurrentState and then
 * shows the new one. Text edits swap the send and add buttons, and holding the talk button starts,
 * ends or cancels a voice message, with a one-minute cap. setBaseChatV must be called before any
 * focus, click or mode change, since those paths call baseChatV without a null check.
 */
package lenovo.chatservice.chat.view;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Chronometer;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lenovo.common.utils.SharePreferenceUtils;
import com.lenovo.umengstatistics.UAPPUtils;

import java.util.ArrayList;
import java.util.List;

import lenovo.chatservice.R;
import lenovo.chatservice.adapter.EmojiArrayAdapter;
import lenovo.chatservice.adapter.EmojiPagerAdapter;
import lenovo.chatservice.bean.Emoticon;
import lenovo.chatservice.chat.v.BaseChatV;
import lenovo.chatservice.listener.OnEmojiClickedListener;
import lenovo.chatservice.utils.LogUtil;
import lenovo.chatservice.utils.MessageUtil;
import lenovo.chatservice.utils.PermissionsUtil;
import lenovo.chatservice.view.tab.TabLayout;

public class ChatInput extends RelativeLayout implements TextWatcher, View.OnClickListener {

    private EditText editText;
    private boolean isSendVisible;
    private Context mContext;
    private BaseChatV baseChatV;
    /**
     * Number of emoticon icons, indexed 0 to 104, that initEmoticon spreads across pages of size
     * icons each.
     */
    private static final int TOTAL = 105;

    private ViewPager emojis_pager;
    private TabLayout emojis_tab;
    private ImageButton btnEmoticon;
    private LinearLayout btn_voice;
    private RelativeLayout emoticonPanel, recordVoicePanel;
    private LinearLayout morePanel;
    private LinearLayout textPanel;
    private LinearLayout btnImage;
    private RelativeLayout btn_add_rl,guard_rl;
    private ImageView btn_add_hint;
    private ImageButton btn_add;
    private TextView btn_send;
    private ImageView voice_iv, camera_iv;

    private ImageView talk_voice_iv;
    private Chronometer talk_voice_tv;
    private ImageView talk_voice_recording;
    private AnimationDrawable recordingDrawable;

    /**
     * True from ACTION_DOWN on the talk button until ACTION_UP or ACTION_CANCEL; updateVoiceView
     * uses it to choose between starting and finishing a recording.
     */
    private boolean isHoldVoiceBtn;
    /**
     * Raw screen Y of the press on the talk button, compared with the release position to detect a
     * drag-off cancel.
     */
    private float downRawY = 0;
    private boolean isEmoticonReady;
    private InputMode inputMode = InputMode.NONE;
    /**
     * When set, finishing a recording calls cancelSendVoice instead of endSendVoice. It is set by
     * ACTION_CANCEL, by a release more than 50 pixels away, or by reaching the one-minute limit.
     */
    private boolean isCancelSending;
    /**
     * Emoticons per pager page. It can be overridden by the emojiCount attribute, and 0 falls back
     * to 44.
     */
    private int size = 44;
    int index = 0;
    private Runnable getTimeRunnable = new Runnable() {
        @Override
        public void run() {
        }
    };
    /**
     * Set to true only when leaving TEXT mode, so an EMOTICON switch that comes straight from the
     * keyboard can delay showing its panel.
     */
    private boolean intoText;

    public ChatInput(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        LayoutInflater.from(context).inflate(R.layout.chat_input, this);
        // Reads the emoji styleable, which holds the emojiCount per-page value, from the XML
        // attributes that inflated this view.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.emoji);
        if (typedArray != null) {
            LogUtil.e("有自定义属性");
            size = typedArray.getInteger(R.styleable.emoji_emojiCount, size);
            LogUtil.e("size:" + size);
            // Resetting 0 to 44 keeps initEmoticon from dividing by zero when it computes TOTAL /
            // size and TOTAL % size.
            if (size == 0) {
                size = 44;
            }
            typedArray.recycle();
        } else {
            LogUtil.e("没有自定义属性");
        }

        // initView has to run after size is settled, because initEmoticon builds the pages from
        // it.
        initView();
    }

    private void initView() {

        guard_rl = (RelativeLayout) findViewById(R.id.guard_rl);
        textPanel = (LinearLayout) findViewById(R.id.text_panel);
        btn_add_rl = (RelativeLayout) findViewById(R.id.btn_add_rl);
        btn_add_rl.setOnClickListener(this);
        btn_add_hint = (ImageView) findViewById(R.id.btn_add_hint);
        btn_add = (ImageButton) findViewById(R.id.btn_add);
        btn_add.setOnClickListener(this);

        btn_send = (TextView) findViewById(R.id.btn_send);
        btn_send.setOnClickListener(this);
        btn_voice = (LinearLayout) findViewById(R.id.btn_voice);
        btn_voice.setOnClickListener(this);
        voice_iv = (ImageView) findViewById(R.id.voice_iv);

        recordVoicePanel = (RelativeLayout) findViewById(R.id.recordVoicePanel);
        talk_voice_iv = (ImageView) findViewById(R.id.talk_voice_iv);
        talk_voice_tv = (Chronometer) findViewById(R.id.talk_voice_tv);
        talk_voice_recording = (ImageView) findViewById(R.id.talk_voice_recording);

        btnEmoticon = (ImageButton) findViewById(R.id.btnEmoticon);
        btnEmoticon.setOnClickListener(this);

        morePanel = (LinearLayout) findViewById(R.id.morePanel);
        btnImage = (LinearLayout) findViewById(R.id.btn_photo);
        btnImage.setOnClickListener(this);
        camera_iv = (ImageView) findViewById(R.id.camera_iv);
        LinearLayout BtnPhoto = (LinearLayout) findViewById(R.id.btn_image);
        BtnPhoto.setOnClickListener(this);
        LinearLayout btnFile = (LinearLayout) findViewById(R.id.btn_file);
        btnFile.setOnClickListener(this);

        // No text has been typed at this point, so the add button starts visible and the send
        // button starts hidden.
        setSendBtn();

        // The talk button takes raw touch events and returns true for every action, so it keeps
        // getting the whole gesture through to release.
        talk_voice_iv.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        // The raw screen coordinate is stored so the later comparison does not
                        // depend on the button's own position.
                        ChatInput.this.downRawY = event.getRawY();
                        isHoldVoiceBtn = true;
                        isCancelSending = false;
                        updateVoiceView();
                        break;
                    case MotionEvent.ACTION_CANCEL:
                        isHoldVoiceBtn = false;
                        isCancelSending = true;
                        updateVoiceView();
                        break;
                    case MotionEvent.ACTION_MOVE:

                        break;
                    case MotionEvent.ACTION_UP:
                        //发送
                        isHoldVoiceBtn = false;
                        float moveRawY = event.getRawY();
                        // Example: pressing at Y=800 and releasing at Y=730 gives a distance of
                        // 70, which is over 50, so the recording is cancelled. A release at Y=780
                        // gives 20, so it is sent. Sliding in either direction counts.
                        if (Math.abs(moveRawY - downRawY) > 50) {
                            isCancelSending = true;
                        }
                        updateVoiceView();
                        break;
                }
                return true;
            }
        });
        editText = (EditText) findViewById(R.id.input);
        editText.addTextChangedListener(this);
        // Focusing the text field, for example by tapping it, switches to TEXT mode and scrolls
        // the chat to its last message.
        editText.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    baseChatV.smoothScrollToLast();
                    UAPPUtils.ClickEvent(mContext, "Chat_Video_TextInputClick");
                    updateView(InputMode.TEXT);
                }
            }
        });
        // Starts as false for an empty field. onTextChanged keeps it up to date after this.
        isSendVisible = editText.getText().length() != 0;
        // The "more" hint stays visible until the preference first_use_chat_more_btn has been
        // saved as true, which happens on the first click of the add button.
        if (!SharePreferenceUtils.getInstance(getContext()).getBoo("first_use_chat_more_btn")) {
            btn_add_hint.setVisibility(View.VISIBLE);
        } else {
            btn_add_hint.setVisibility(View.GONE);
        }
        initEmoticon();
    }

    private void initEmoticon() {
        emoticonPanel = (RelativeLayout) findViewById(R.id.emoticonPanel);
        emojis_pager = (ViewPager) findViewById(R.id.emojis_pager);
        List<EmojiGridView> views = new ArrayList<>();
        // Example with size 44: 105/44 gives 2 pages, and the remainder of 17 is over 10, so there
        // are 3 pages holding icons 0–43, 44–87 and 88–104. With size 50, the remainder is 5, so
        // there are only 2 pages and icons 100–104 get no page.
        int page = TOTAL / size;
        LogUtil.e("page:" + page);
        if (TOTAL % size > 10) {
            page += 1;
        }
        for (int i = 0; i < page; i++) {
            int firstIndex = i * size;
            int lastIndex = (i + 1) * size;
            // The last page is clipped to TOTAL, so no index past 104 is ever requested.
            if (lastIndex > TOTAL) {
                lastIndex = TOTAL;
            }
            ArrayList<Emoticon> emojis = new ArrayList<>();
            for (int j = firstIndex; j < lastIndex; j++) {
                index = j;
                // Icons are loaded from assets named by their index, emoticon/0.png to
                // emoticon/104.png. An unreadable icon only logs, and it is left off its page, so
                // the page is shorter.
                Bitmap resizedBitmap = MessageUtil.face(getContext(), index);
                if (resizedBitmap != null) {
                    emojis.add(new Emoticon(index, resizedBitmap));
                }
            }
            // A null entry is added after the icons, so every page's list passed to the adapter
            // ends with this extra item.
            emojis.add(null);
            EmojiGridView emojiGridView = createGridView(getContext(), emojis, new OnEmojiClickedListener() {
                @Override
                public void onEmojiClicked(Emoticon emoticon) {
                    // Appends the icon's text form from MessageUtil.faceText at the end of the
                    // field, not at the cursor. That text change then runs onTextChanged and shows
                    // the send button.
                    editText.append(MessageUtil.faceText(getContext(), emoticon.getPosition(), emoticon.getBitmap()));
                }

                @Override
                public void onDeleteClicked() {
                    // A synthetic KEYCODE_DEL down event is dispatched, so the field deletes
                    // before the cursor as the soft keyboard's backspace would.
                    KeyEvent event = new KeyEvent(0, 0, 0, KeyEvent.KEYCODE_DEL, 0, 0, 0, 0,
                            KeyEvent.FLAG_SOFT_KEYBOARD | KeyEvent.FLAG_KEEP_TOUCH_MODE);
                    editText.dispatchKeyEvent(event);
                }
            });
            views.add(emojiGridView);
        }
        EmojiPagerAdapter emojiPagerAdapter = new EmojiPagerAdapter(views);
        emojis_pager.setAdapter(emojiPagerAdapter);
        emojis_tab = (TabLayout) findViewById(R.id.emojis_tab);
        // One tab is created for each pager page. The loop below gives each tab the same
        // dot-selector icon, and any exception it throws is swallowed.
        emojis_tab.setupWithViewPager(emojis_pager);

        try {
            for (int i = 0; i < emojis_tab.getTabCount(); i++) {
                TabLayout.Tab tab = emojis_tab.getTabAt(i);
                tab.setIcon(R.drawable.grey_dots_selector);
            }
        } catch (Exception e) {

        }
    }

    /**
     * Wraps one page's emoticon list in a grid view with an adapter that passes clicks to the
     * given listener.
     */
    private EmojiGridView createGridView(@NonNull Context context, ArrayList<Emoticon> emojis, @Nullable OnEmojiClickedListener onEmojiClickedListener) {
        EmojiGridView emojiGridView = new EmojiGridView(context);
        EmojiArrayAdapter emojiArrayAdapter = new EmojiArrayAdapter(getContext(), emojis);
        emojiArrayAdapter.setOnEmojiClickedListener(onEmojiClickedListener);
        emojiGridView.setAdapter(emojiArrayAdapter);
        return emojiGridView;
    }

    /**
     * Hides the soft keyboard using the focused view's window token, or the text field's token if
     * nothing has focus. It leaves inputMode as it is. The view's context must be an Activity, or
     * the cast throws.
     */
    public void hideInput() {
        intoText = false;
        View view = ((Activity) ChatInput.this.getContext()).getCurrentFocus();
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(
                Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow((view != null ? view : editText).getWindowToken(), 0);
        editText.clearFocus();
    }

    /**
     * Does nothing if the mode is unchanged. Otherwise the old mode's panels are torn down before
     * the new ones are shown, so only one panel is visible at a time.
     */
    private void updateView(InputMode mode) {
        if (mode == this.inputMode) {
            return;
        }

        this.leavingCurrentState();
        this.inputMode = mode;
        Handler handler;
        switch (mode) {
            case NONE:
                break;
            case TEXT:
                // The keyboard is asked for only if the field actually takes focus.
                if (editText.requestFocus()) {
                    InputMethodManager imm = (InputMethodManager) getContext()
                            .getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
                }
                this.emoticonPanel.setVisibility(View.GONE);
                baseChatV.smoothScrollToLast();
                break;

            case VOICE:
                // In VOICE mode the talk panel replaces the voice button; leavingCurrentState puts
                // the button and the text panel back.
                recordVoicePanel.setVisibility(VISIBLE);
                morePanel.setVisibility(View.GONE);
                btn_voice.setVisibility(View.GONE);
                emoticonPanel.setVisibility(View.GONE);
                baseChatV.smoothScrollToLast();
                break;

            case MORE:
                this.morePanel.setVisibility(View.VISIBLE);
                this.emoticonPanel.setVisibility(View.GONE);
                baseChatV.smoothScrollToLast();
                break;

            case EMOTICON:
                LogUtil.e("显示输入法");
                if (!isEmoticonReady) {
                    prepareEmoticon();
                }

                // When coming straight from TEXT, the panel shows 500 ms later, after the keyboard
                // hide started in leavingCurrentState. The delay is posted only when the view has
                // a handler on the current thread's looper; otherwise the panel is not shown.
                if (intoText) {
                    handler = getHandler();
                    if (handler != null && handler.getLooper() == Looper.myLooper()) {
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                emoticonPanel.setVisibility(View.VISIBLE);
                            }
                        }, 500);
                    }
                } else {
                    this.emoticonPanel.setVisibility(View.VISIBLE);
                }
                baseChatV.smoothScrollToLast();
                break;
            default:
                break;
        }
    }

    /**
     * Undoes whatever the current mode displays. For every mode except TEXT it also clears
     * intoText, so only a TEXT-to-EMOTICON switch is delayed.
     */
    private void leavingCurrentState() {
        switch (this.inputMode) {
            case NONE:
                intoText = false;
                break;

            case TEXT:
                intoText = true;
                // Unlike hideInput, this uses the focused view's token directly, with no fallback
                // to the text field.
                View view = ((Activity) ChatInput.this.getContext()).getCurrentFocus();
                InputMethodManager imm = (InputMethodManager) getContext().getSystemService(
                        Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
                editText.clearFocus();
                break;
            case VOICE:
                intoText = false;
                recordVoicePanel.setVisibility(View.GONE);
                textPanel.setVisibility(View.VISIBLE);
                btn_voice.setVisibility(VISIBLE);
                break;
            case MORE:
                intoText = false;
                this.morePanel.setVisibility(View.GONE);
                break;

            case EMOTICON:
                intoText = false;
                this.emoticonPanel.setVisibility(View.GONE);
                break;

            default:
                break;
        }
    }

    /**
     * Handles both ends of a press. On a hold it resets and starts the chronometer and the
     * recording animation and tells baseChatV to start. On a release it stops them and tells
     * baseChatV to end or cancel, based on isCancelSending.
     */
    private void updateVoiceView() {
        if (isHoldVoiceBtn) {
            talk_voice_iv.setImageResource(R.drawable.chat_talk_selected);
            // Setting the base to now makes the chronometer count from 00:00 for each new press.
            talk_voice_tv.setBase(SystemClock.elapsedRealtime());
            talk_voice_tv.setFormat("%s");//时间显示的格式
            if (recordingDrawable == null) {
                // The animation is taken from the ImageView's drawable once and reused for later
                // presses.
                recordingDrawable = (AnimationDrawable) talk_voice_recording.getDrawable();
            }
            talk_voice_recording.setVisibility(VISIBLE);
            recordingDrawable.start();
            talk_voice_tv.start();
            talk_voice_tv.setOnChronometerTickListener(new Chronometer.OnChronometerTickListener() {
                @Override
                public void onChronometerTick(Chronometer cArg) {
                    // The tick check compares the displayed text, so the cap fires when the
                    // chronometer shows 01:00, which is 60 seconds into the press. It ends the
                    // voice message and sets isCancelSending, so the later release goes through
                    // cancelSendVoice.
                    if ("01:00".equals(cArg.getText())) {
                        talk_voice_recording.setVisibility(View.GONE);
                        recordingDrawable.stop();
                        isCancelSending = true;  //超过60秒 发送自动取消。
                        talk_voice_tv.setText("按住说话");
                        talk_voice_tv.stop();
                        Toast.makeText(getContext(), "录音最长60秒", Toast.LENGTH_SHORT).show();
                        baseChatV.endSendVoice();
                    }
                }
            });
            baseChatV.startSendVoice();
        } else {
            talk_voice_recording.setVisibility(View.GONE);
            recordingDrawable.stop();
            talk_voice_iv.setImageResource(R.drawable.chat_talk_unselected);
            talk_voice_tv.stop();
            talk_voice_tv.setText("按住说话");
            if (isCancelSending) {
                baseChatV.cancelSendVoice();
            } else {
                baseChatV.endSendVoice();
            }
        }
    }

    public void setBaseChatV(BaseChatV baseChatV) {
        this.baseChatV = baseChatV;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        try {
            // True for any non-empty text. Every edit that leaves text in the field also calls
            // baseChatV.sending(), and any exception here is ignored.
            isSendVisible = s != null && s.length() > 0;
            setSendBtn();
            if (isSendVisible) {
                baseChatV.sending();
            }
        } catch (Exception ignored) {

        }
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    /**
     * The send and add buttons share one slot: exactly one of btn_send and btn_add_rl is visible.
     */
    private void setSendBtn() {
        if (isSendVisible) {
            btn_add_rl.setVisibility(View.GONE);
            btn_send.setVisibility(View.VISIBLE);
        } else {
            btn_add_rl.setVisibility(View.VISIBLE);
            btn_send.setVisibility(View.GONE);
        }
    }

    private void prepareEmoticon() {

    }

    @Override
    public void onClick(View v) {
        // Assumes the view's context is an Activity; the cast throws otherwise. Each branch below
        // matches one id, so one click triggers at most one action.
        Activity activity = (Activity) getContext();
        int id = v.getId();
        if (id == R.id.btn_send) {
            baseChatV.sendText();
        }
        if (id == R.id.btn_add || id == R.id.btn_add_rl) {
            baseChatV.smoothScrollToLast();
            UAPPUtils.ClickEvent(mContext, "Chat_Video_More_Btn");
            // Toggles the "more" panel; clicking again returns to TEXT mode, which focuses the
            // field and asks for the keyboard.
            updateView(inputMode == InputMode.MORE ? InputMode.TEXT : InputMode.MORE);
            // Saving this flag hides the first-use hint from now on, as checked in initView.
            SharePreferenceUtils.getInstance(getContext()).saveBoo("first_use_chat_more_btn", true);
            btn_add_hint.setVisibility(View.GONE);
        }
        if (id == R.id.btn_photo) {
            UAPPUtils.ClickEvent(mContext, "Chat_Video_TakePicClick");
            // The action runs only when the PermissionsUtil request call returns true for the
            // activity.
            if (activity != null && PermissionsUtil.getInstance().requestCamera(activity)) {
                baseChatV.sendPhoto();
            }
        }
        if (id == R.id.btn_image) {
            UAPPUtils.ClickEvent(mContext, "Chat_Video_PictureClick");
            if (activity != null && PermissionsUtil.getInstance().requestStorage(activity)) {
                baseChatV.sendImage();
            }
        }
        if (id == R.id.btn_voice) {
            UAPPUtils.ClickEvent(mContext, "Chat_Video_AudioClick");
            if (activity != null && PermissionsUtil.getInstance().requestAudio(activity)) {
                updateView(InputMode.VOICE);
            }
        }
        if (id == R.id.btnEmoticon) {
            UAPPUtils.ClickEvent(mContext, "Chat_Video_EmotionClick");
            LogUtil.e("inputMode:" + inputMode);
            // Toggles the emoticon panel. Going back to TEXT re-focuses the field and asks for the
            // keyboard.
            updateView(inputMode == InputMode.EMOTICON ? InputMode.TEXT : InputMode.EMOTICON);
        }
        if (id == R.id.btn_file) {
            UAPPUtils.ClickEvent(mContext, "Chat_Video_MachinClick");
            baseChatV.sendDevice();
        }
    }

    public Editable getText() {
        return editText.getText();
    }

    public void setText(String message) {
        editText.setText(message);
    }

    /**
     * VIDEO has no case in updateView or leavingCurrentState, so switching to it only hides the
     * previous mode's panels.
     */
    public enum InputMode {
        TEXT, VOICE, EMOTICON, MORE, VIDEO, NONE
    }

    /**
     * Goes through updateView, so setting the current mode again does nothing.
     */
    public void setInputMode(InputMode inputMode) {
        updateView(inputMode);
    }

    /**
     * Turns the voice and camera buttons on or off and swaps their icons. Disabled buttons ignore
     * clicks, so their permission requests are never made.
     */
    public void setCanUseVoiceAndCamera(boolean enable) {
        if (enable) {
            LogUtil.e("可以使用发送语音按钮");
            btn_voice.setClickable(true);
            voice_iv.setImageResource(R.drawable.chat_voice_selector);
            btnImage.setClickable(true);
            camera_iv.setImageResource(R.drawable.chat_camera_selector);
        } else {
            LogUtil.e("不可以使用发送语音按钮");
            btn_voice.setClickable(false);
            voice_iv.setImageResource(R.drawable.chat_voice_selected);
            btnImage.setClickable(false);
            camera_iv.setImageResource(R.drawable.chat_camera_selected);
        }
    }

    public void hideVoice(boolean hide) {
        btn_voice.setVisibility(hide ? View.GONE : View.VISIBLE);
    }

    /**
     * The guard_rl overlay is shown over the input. A tap on it goes to baseChatV.cannotSendMsg
     * with an empty string, as the two-argument form does with its content.
     */
    public void setCannotWork(boolean isCannotWork) {
        if (isCannotWork) {
            guard_rl.setVisibility(View.VISIBLE);
            guard_rl.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    baseChatV.cannotSendMsg("");
                }
            });
        } else {
            guard_rl.setVisibility(View.GONE);
        }
    }


    /**
     * Like the single-argument form, but a tap on the overlay passes content to cannotSendMsg.
     * Each call replaces the overlay's click listener, so the latest content wins.
     */
    public void setCannotWork(boolean isCannotWork, final String content) {
        if (isCannotWork) {
            LogUtil.e("输入面板不能使用");
            guard_rl.setVisibility(View.VISIBLE);
            guard_rl.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    baseChatV.cannotSendMsg(content);
                }
            });
        } else {
            LogUtil.e("输入面板能使用");
            guard_rl.setVisibility(View.GONE);
        }
    }
}
