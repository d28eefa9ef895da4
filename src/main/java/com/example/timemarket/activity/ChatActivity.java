/*
 * Runs one single chat on the Easemob SDK. onCreate binds the views, loads the conversation for
 * the userId extra into ChatMessageAdapter, and registers receivers for new messages, acks and
 * delivery acks. Text, pictures and voice all end in send, which addresses the message, hands it
 * to EMChatManager with this activity as callback and redraws; onSuccess and onError redraw again
 * on the UI thread. Picture picks and the long-press menu's choice return through
 * onActivityResult. The receivers live from onCreate to onDestroy.
 */
package com.example.timemarket.activity;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.PowerManager;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.easemob.EMCallBack;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMConversation;
import com.easemob.chat.EMMessage;
import com.easemob.chat.ImageMessageBody;
import com.easemob.chat.TextMessageBody;
import com.easemob.chat.VoiceMessageBody;
import com.easemob.util.VoiceRecorder;
import com.example.timemarket.R;
import com.example.timemarket.bidding.ChatMessageAdapter;
import com.example.timemarket.bidding.ExpressionAdapter;
import com.example.timemarket.db.BuyerStore;
import com.example.timemarket.image.AppUtils;
import com.example.timemarket.net.RequestTask;
import com.example.timemarket.utils.FileUtils;
import com.example.timemarket.utils.SdCardUtils;
import com.example.timemarket.voice.VoicePlayClickListener;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.Arrays;
import java.util.Collections;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 聊天页面: the chat with one user (extras userId, nickname, avatar): its history, older messages
 * loaded at the top, text with smileys, voice (hold to speak) and pictures (camera or gallery), the
 * messages that arrive meanwhile and the delivery and read marks of those sent.
 */
public class ChatActivity extends BaseActivity implements EMCallBack {
	/**
	 * Request codes told apart in onActivityResult. A REQUEST_MENU result carries the message's
	 * index in "position".
	 */
	private static final int REQUEST_CAMERA = 1, REQUEST_PICTURE = 2, REQUEST_MENU = 3;
	/** the partner's user id, which is the chat name */
	String toChatUsername;
	/** 1: single chat */
	int chatType = 1;
	/**
	 * The SDK conversation for toChatUsername. The adapter reads it, and deleting a message
	 * removes it here.
	 */
	EMConversation conversation;
	ChatMessageAdapter messageAdapter;
	ListView listView;
	boolean isLoading, hasMore = true;
	View loadingProgress;
	/** the panel below the input bar, which holds the smiley grid and the more-functions buttons */
	View addPanel, expressionContainer, moreFunctionPanel;
	/** voice/keyboard switch, send button, the text input's frame */
	View micButton, sendButton, inputBar;
	/** voice mode's press-to-speak button; smileys go into the text only while it is hidden */
	View pressToSpeakButton;
	EditText inputEditText;
	/** recording overlay: the mic level (one frame per level 0..6) and the hint */
	View recordingContainer;
	ImageView micImage;
	Drawable[] frameDrawables = new Drawable[7];
	TextView recordingHint;
	PowerManager.WakeLock wakeLock;
	VoiceRecorder voiceRecorder;
	private TextView titleText;
	private File cameraFile;
	/**
	 * Kept as fields so that onDestroy unregisters the same instances that onCreate registered.
	 */
	private final BroadcastReceiver chatReceiver = new ChatReceiver(this), ackReceiver = new MessageAckReceiver(this),
			deliveredReceiver = new MessageDeliveredReceiver(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.chat);
		toChatUsername = getIntent().getStringExtra("userId");
		String nickname = getIntent().getStringExtra("nickname");
		titleText = (TextView) findViewById(R.id.tv_title);
		// Without a nickname extra the raw user id is shown, until the profile request below
		// supplies a name.
		titleText.setText(nickname != null ? nickname : toChatUsername);
		findViewById(R.id.ib_back).setOnClickListener(v -> finish());
		listView = (ListView) findViewById(R.id.list);
		loadingProgress = findViewById(R.id.pb_load_more);
		recordingContainer = findViewById(R.id.recording_container);
		micImage = (ImageView) findViewById(R.id.mic_image);
		recordingHint = (TextView) findViewById(R.id.recording_hint);
		micButton = findViewById(R.id.btn_set_mode_voice);
		inputBar = findViewById(R.id.edittext_layout);
		inputEditText = (EditText) findViewById(R.id.et_sendmessage);
		pressToSpeakButton = findViewById(R.id.btn_press_to_speak);
		sendButton = findViewById(R.id.btn_send);
		addPanel = findViewById(R.id.ll_more);
		expressionContainer = findViewById(R.id.gv_expression);
		moreFunctionPanel = findViewById(R.id.ll_btn_container);

		// The conversation must exist before the adapter, which is built on it.
		conversation = EMChatManager.getInstance().getConversation(toChatUsername);
		messageAdapter = new ChatMessageAdapter(this, toChatUsername, getIntent().getStringExtra("avatar"), conversation);
		listView.setAdapter(messageAdapter);
		refreshMessages();
		listView.setOnScrollListener(new LoadMoreScrollListener(this));
		listView.setOnTouchListener(new ChatTouchListener(this));
		inputEditText.setOnFocusChangeListener(new InputBarFocusListener(this));
		inputEditText.setOnClickListener(new ShowInputBarListener(this));
		inputEditText.addTextChangedListener(new TextWatcher() {
			public void afterTextChanged(Editable s) {
				// The send button appears only while there is text; INVISIBLE keeps its space in
				// the bar.
				sendButton.setVisibility(s.length() > 0 ? View.VISIBLE : View.INVISIBLE);
			}

			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}
		});
		pressToSpeakButton.setOnTouchListener(new VoiceTouchListener(this));
		ExpressionAdapter expressions = new ExpressionAdapter(this, R.layout.row_expression, Arrays.asList("smiley_1",
				"smiley_2", "smiley_3", "smiley_4", "smiley_5", "smiley_6", "smiley_7", "smiley_8", "delete_expression"));
		((GridView) expressionContainer).setAdapter(expressions);
		((GridView) expressionContainer).setOnItemClickListener(new SmileItemClickListener(this, expressions));
		// Level i loads the drawable named record_level_i, so all seven, 0 to 6, must exist.
		for (int i = 0; i < frameDrawables.length; i++)
			frameDrawables[i] = getResources().getDrawable(
					getResources().getIdentifier("record_level_" + i, "drawable", getPackageName()));
		// The recorder reports to MicLevelHandler while recording.
		voiceRecorder = new VoiceRecorder(new MicLevelHandler(this));
		// A screen-dim wake lock; onPause releases it if still held, so leaving the screen never
		// leaves it on.
		wakeLock = ((PowerManager) getSystemService(POWER_SERVICE)).newWakeLock(PowerManager.SCREEN_DIM_WAKE_LOCK,
				"timemarket:voice");

		register(chatReceiver, EMChatManager.getInstance().getNewMessageBroadcastAction());
		register(ackReceiver, EMChatManager.getInstance().getAckMessageBroadcastAction());
		register(deliveredReceiver, EMChatManager.getInstance().getDeliveryAckMessageBroadcastAction());
		// Only a missing nickname triggers the reqBuyerinfo request, sent on its own thread with
		// the partner's id as buyerId.
		if (nickname == null)
			new Thread(new RequestTask(new PartnerInfoHandler(this),
					new JSONObject(Collections.singletonMap("buyerId", toChatUsername)), "reqBuyerinfo")).start();
		// Only a warning: the chat still opens, and the button goes through
		// ChatDismissRefreshListener.
		if (!EMChatManager.getInstance().isConnected())
			new AlertDialog.Builder(this).setMessage("聊天服务器未连接，消息暂时发不出去")
					.setPositiveButton("确定", new ChatDismissRefreshListener(this)).show();
	}

	/** Ahead of MainActivity's receivers (priority 3), which get what this chat does not take. */
	private void register(BroadcastReceiver receiver, String action) {
		IntentFilter filter = new IntentFilter(action);
		filter.setPriority(5);
		registerReceiver(receiver, filter);
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Releasing a wake lock that is not held throws, hence the check.
		if (wakeLock.isHeld())
			wakeLock.release();
		// Stops a voice message still playing when the screen is left.
		if (VoicePlayClickListener.isPlaying)
			VoicePlayClickListener.currentPlayer.stopPlaying();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterReceiver(chatReceiver);
		unregisterReceiver(ackReceiver);
		unregisterReceiver(deliveredReceiver);
	}

	/** Redraws the messages and shows the newest. */
	void refreshMessages() {
		messageAdapter.refresh();
		listView.setSelection(listView.getCount() - 1);
	}

	/** The partner's profile, asked for when the chat opens without a nickname: title and avatar. */
	void handlePartnerInfo(JSONObject json) throws JSONException {
		// Expects {"buyer":{"nickname":…,"avatarSmall":…}}. A missing key throws JSONException; if
		// only avatarSmall is missing, the title has already changed.
		JSONObject buyer = json.getJSONObject("buyer");
		titleText.setText(buyer.getString("nickname"));
		messageAdapter.url = buyer.getString("avatarSmall");
		// Redraws so that rows already shown pick up the new avatar url.
		messageAdapter.refresh();
	}

	/** Hides the soft keyboard. */
	void hideKeyboard() {
		AppUtils.hideKeyboard(this);
	}

	/** 语音/键盘: switches between typing and holding to speak. */
	public void toggleVoice(View v) {
		// voice is the mode being switched to: true when the press-to-speak button is hidden now.
		boolean voice = pressToSpeakButton.getVisibility() != View.VISIBLE;
		pressToSpeakButton.setVisibility(voice ? View.VISIBLE : View.GONE);
		inputBar.setVisibility(voice ? View.GONE : View.VISIBLE);
		((Button) micButton).setText(voice ? "键盘" : "语音");
		// Same rule as the TextWatcher, plus the button stays hidden in voice mode whatever the
		// text.
		sendButton.setVisibility(voice || inputEditText.length() == 0 ? View.INVISIBLE : View.VISIBLE);
		addPanel.setVisibility(View.GONE);
		hideKeyboard();
	}

	public void toggleSmileys(View v) {
		// Smileys go into the text input, so voice mode is left first.
		if (pressToSpeakButton.getVisibility() == View.VISIBLE)
			toggleVoice(v);
		showPanel(expressionContainer, moreFunctionPanel);
	}

	public void toggleMore(View v) {
		showPanel(moreFunctionPanel, expressionContainer);
	}

	/** Opens the panel below the input bar on one part, or closes it if that part shows already. */
	private void showPanel(View part, View other) {
		// The panel closes only when it is open on this same part. For example, with smileys
		// showing, tapping more keeps the panel open and swaps to the buttons.
		boolean shown = addPanel.getVisibility() == View.VISIBLE && part.getVisibility() == View.VISIBLE;
		hideKeyboard();
		addPanel.setVisibility(shown ? View.GONE : View.VISIBLE);
		part.setVisibility(View.VISIBLE);
		other.setVisibility(View.GONE);
	}

	public void sendText(View v) {
		String text = inputEditText.getText().toString();
		// Whitespace-only input is not sent and stays in the box; otherwise the untrimmed text is
		// sent.
		if (text.trim().length() == 0)
			return;
		EMMessage message = EMMessage.createSendMessage(EMMessage.Type.TXT);
		message.addBody(new TextMessageBody(text));
		send(message);
		// Clearing the box also hides the send button through the TextWatcher.
		inputEditText.setText("");
	}

	public void takePicture(View v) {
		if (!SdCardUtils.hasSdCard()) {
			Toast.makeText(this, "发送图片需要sdcard支持！", Toast.LENGTH_SHORT).show();
			return;
		}
		// Named by the current time in ms and kept in cameraFile, because the camera writes there
		// and the file is sent when REQUEST_CAMERA returns.
		cameraFile = new File(FileUtils.getLocalPath(System.currentTimeMillis() + ".jpg"));
		startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE).putExtra(MediaStore.EXTRA_OUTPUT,
				Uri.fromFile(cameraFile)), REQUEST_CAMERA);
	}

	public void selectPicture(View v) {
		startActivityForResult(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI),
				REQUEST_PICTURE);
	}

	/** The picked picture, copied into the app's files first. */
	void sendImageUri(Uri uri) {
		// The picked content is copied into the app's own files, and that copy is what the message
		// sends. Any IOException or RuntimeException while reading shows the toast and sends
		// nothing.
		File file = new File(getFilesDir(), "chat/" + System.currentTimeMillis() + ".jpg");
		file.getParentFile().mkdirs();
		try (InputStream in = getContentResolver().openInputStream(uri)) {
			Files.copy(in, file.toPath());
		} catch (IOException | RuntimeException e) {
			AppUtils.showToast(this, "找不到该图片");
			return;
		}
		sendPicture(file);
	}

	private void sendPicture(File file) {
		EMMessage message = EMMessage.createSendMessage(EMMessage.Type.IMAGE);
		message.addBody(new ImageMessageBody(file));
		send(message);
	}

	void sendVoice(String path, String fileName, String seconds, boolean resend) {
		// moved out of the recorder's way, which deletes its last file when it records again
		File file = new File(getFilesDir(), "chat/" + fileName);
		file.getParentFile().mkdirs();
		// renameTo returns false when the move fails; the toast shows and nothing is sent.
		if (!new File(path).renameTo(file)) {
			Toast.makeText(this, R.string.recoding_fail, Toast.LENGTH_SHORT).show();
			return;
		}
		EMMessage message = EMMessage.createSendMessage(EMMessage.Type.VOICE);
		// seconds arrives as text and is parsed into the voice body's length.
		message.addBody(new VoiceMessageBody(file, Integer.parseInt(seconds)));
		send(message);
	}

	private void send(EMMessage message) {
		// setReceipt names the receiver. forward uses it the same way with another user.
		message.setReceipt(toChatUsername);
		EMChatManager.getInstance().sendMessage(message, this);
		refreshMessages();
	}

	/** A send has ended (off the UI thread): the rows are redrawn; a failure is told. */
	@Override
	public void onSuccess() {
		runOnUiThread(messageAdapter::refresh);
	}

	@Override
	public void onError(int code, String error) {
		runOnUiThread(() -> {
			messageAdapter.refresh();
			Toast.makeText(this, getString(R.string.send_fail) + getString(R.string.connect_failuer_toast),
					Toast.LENGTH_SHORT).show();
		});
	}

	@Override
	public void onProgress(int progress, String status) {
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The menu case is checked first and needs only data, since its resultCode is the chosen
		// action, not RESULT_OK. A missing "position" gives -1.
		if (requestCode == REQUEST_MENU && data != null)
			onMenuResult(resultCode, messageAdapter.getMessage(data.getIntExtra("position", -1)));
		else if (requestCode == REQUEST_CAMERA && resultCode == RESULT_OK)
			sendPicture(cameraFile);
		else if (requestCode == REQUEST_PICTURE && resultCode == RESULT_OK)
			new AlertDialog.Builder(this).setMessage("发送这张图片？").setPositiveButton("发送", new ChatUriListener(this, data))
					.setNegativeButton("取消", new ChatCancelListener(this)).show();
	}

	/** ContextMenu's choice for the long-pressed message. */
	private void onMenuResult(int resultCode, EMMessage message) {
		switch (resultCode) {
		// Copy casts the body to TextMessageBody, so it only suits text messages.
		// RESULT_FIRST_USER + 3 matches no case and does nothing.
		case RESULT_FIRST_USER: // 复制
			((ClipboardManager) getSystemService(CLIPBOARD_SERVICE)).setPrimaryClip(
					ClipData.newPlainText(null, ((TextMessageBody) message.getBody()).getMessage()));
			break;
		case RESULT_FIRST_USER + 1: // 删除
			conversation.removeMessage(message.getMsgId());
			messageAdapter.refresh();
			break;
		case RESULT_FIRST_USER + 2: // 转发
			forward(message);
			break;
		case RESULT_FIRST_USER + 4: // 保存到本地
			// Casts to ImageMessageBody, then copies the local file to FileUtils.getLocalPath of
			// that path, replacing any file already there.
			File image = new File(((ImageMessageBody) message.getBody()).getLocalUrl());
			File saved = new File(FileUtils.getLocalPath(image.getPath()));
			try {
				Files.copy(image.toPath(), saved.toPath(), StandardCopyOption.REPLACE_EXISTING);
				new AlertDialog.Builder(this).setMessage("图片已保存到" + saved.getPath())
						.setPositiveButton("确定", new ChatDismissListener(this)).show();
			} catch (IOException e) {
				AppUtils.showToast(this, "保存失败");
			}
			break;
		case RESULT_FIRST_USER + 5: // 保存到云端
			AppUtils.showToast(this, "暂不支持保存到云端");
			break;
		}
	}

	/** Sends a copy of a text or picture to a partner picked among the conversations. */
	private void forward(final EMMessage message) {
		// Conversation keys are user ids. Each is parsed as an int to look up the stored name, and
		// a null name falls back to the id.
		final String[] users = EMChatManager.getInstance().getAllConversations().keySet().toArray(new String[0]);
		String[] names = new String[users.length];
		BuyerStore store = new BuyerStore(this);
		for (int i = 0; i < users.length; i++) {
			names[i] = store.getUser(Integer.parseInt(users[i])).getName();
			if (names[i] == null)
				names[i] = users[i];
		}
		new AlertDialog.Builder(this).setTitle("转发给").setItems(names, (dialog, which) -> {
			// The copy gets a fresh body of the same type; any type other than TXT is rebuilt as
			// an image from its local file.
			EMMessage copy = EMMessage.createSendMessage(message.getType());
			copy.addBody(message.getType() == EMMessage.Type.TXT
					? new TextMessageBody(((TextMessageBody) message.getBody()).getMessage())
					: new ImageMessageBody(new File(((ImageMessageBody) message.getBody()).getLocalUrl())));
			copy.setReceipt(users[which]);
			// This activity is the callback again, so the copy's success or failure redraws this
			// chat and shows the same failure toast.
			EMChatManager.getInstance().sendMessage(copy, this);
			messageAdapter.refresh();
			AppUtils.showToast(this, "已转发");
		}).setNegativeButton("取消", new ChatCloseListener(this)).show();
	}
}
