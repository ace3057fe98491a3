/*
 * Drives the forum post composer: a title, a list of text-and-media blocks, optional theme labels,
 * and classification fields built at run time for the chosen section. initData first restores a
 * failed post or a draft, then builds themes and fields from initData or from that restored state.
 * Event-bus onEvent methods take results back from the picker, selection and upload screens.
 * submitPublish validates the input, writes the post, a linked draft copy and image rows to the
 * ActiveAndroid database, and starts UpLoadService. finish and back both go through a save-draft
 * prompt unless the post was published, and video compression runs on a worker thread that reports
 * through the shared handler.
 */
package com.pelmevex.app104275.activity.Forum;

import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.design.widget.Snackbar;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.activeandroid.query.Select;
import com.activeandroid.query.Update;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.pelmevex.app104275.MainTabActivity;
import com.pelmevex.app104275.MyApplication;
import com.pelmevex.app104275.R;
import com.pelmevex.app104275.activity.Forum.adapter.ClassifyImageAdapter;
import com.pelmevex.app104275.activity.Forum.adapter.EmojiPagerAdapter;
import com.pelmevex.app104275.activity.Forum.adapter.ImgTextAdapter;
import com.pelmevex.app104275.activity.Forum.adapter.ThemeTypeAdapter;
import com.pelmevex.app104275.activity.LoginActivity;
import com.pelmevex.app104275.api.HomeApi;
import com.pelmevex.app104275.api.ThreadApi;
import com.pelmevex.app104275.base.BaseActivity;
import com.pelmevex.app104275.config.AppConstants;
import com.pelmevex.app104275.data.ShowKeyboardEvent;
import com.pelmevex.app104275.data.ShowSearchEvent;
import com.pelmevex.app104275.data.chat2.ContactHeader;
import com.pelmevex.app104275.data.forum.ForumInitState;
import com.pelmevex.app104275.data.forum.ForumListViewState;
import com.pelmevex.app104275.data.forum.OffsetHolder;
import com.pelmevex.app104275.data.forum.PageInfo;
import com.pelmevex.app104275.data.common.HeaderPair;
import com.pelmevex.app104275.emoji.entity.EmojiItem;
import com.pelmevex.app104275.emoji.util.EmojiInputUtil;
import com.pelmevex.app104275.entity.BaiduEntity;
import com.pelmevex.app104275.entity.chat.ContactsDetailEntity;
import com.pelmevex.app104275.entity.forum.AddImgTextEntity;
import com.pelmevex.app104275.entity.forum.ClassifyInfoEntity;
import com.pelmevex.app104275.entity.forum.ForumInitEntity;
import com.pelmevex.app104275.entity.forum.ForumQiNiuKeyEntity;
import com.pelmevex.app104275.entity.forum.Forum_PublishEntity;
import com.pelmevex.app104275.entity.forum.ResultPublishForumEntity;
import com.pelmevex.app104275.entity.forum.SortInfoEntity;
import com.pelmevex.app104275.entity.forum.SortTypeEntity;
import com.pelmevex.app104275.entity.forum.ThemeTypeEntity;
import com.pelmevex.app104275.entity.home.BaseSettingDataEntity;
import com.pelmevex.app104275.entity.home.BaseSettingEntity;
import com.pelmevex.app104275.entity.my.MyDraftEntity;
import com.pelmevex.app104275.service.DraftService;
import com.pelmevex.app104275.service.UpLoadService;
import com.pelmevex.app104275.util.ActivityStack2;
import com.pelmevex.app104275.util.AppConfig;
import com.pelmevex.app104275.util.AppConfig2;
import com.pelmevex.app104275.util.DateUtil;
import com.pelmevex.app104275.util.FileUtil;
import com.pelmevex.app104275.util.LocationHelper;
import com.pelmevex.app104275.util.LogUtil;
import com.pelmevex.app104275.util.ScreenUtil;
import com.pelmevex.app104275.util.StringUtils;
import com.pelmevex.app104275.util.UrlOpener;
import com.pelmevex.app104275.util.UserSession;
import com.pelmevex.app104275.wedgit.CircleIndicator;
import com.pelmevex.app104275.wedgit.ConfirmDialog;
import com.pelmevex.app104275.wedgit.CustomRecyclerView;
import com.pelmevex.app104275.wedgit.KeyboardWatcher;
import com.pelmevex.app104275.wedgit.MyScrollView;
import com.pelmevex.app104275.wedgit.PasteEditText;
import com.pelmevex.app104275.wedgit.ThemeItemDecoration;
import com.pelmevex.app104275.wedgit.labelLayout.SingleLabelTextView;
import com.baidu.location.LocationClient;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Implements the base-setting callback so a missing default section can be filled in later, and
 * the keyboard listener so a focused block can be scrolled above the keyboard.
 */
public class ForumPublishActivity extends BaseActivity implements AppConfig2.BaseSettingListener, KeyboardWatcher.KeyboardListener {

	/**
	 * Publish button. initData disables it when no section id or name is known, and
	 * onBaseSettingSucceed enables it again.
	 */
	@BindView(R.id.tv_forum_publish)
	TextView tv_forum_publish;
	/**
	 * Shows the section name. Tapping it opens ForumPublishSelectActivity, and the choice comes
	 * back as a ForumInitState event.
	 */
	@BindView(R.id.publish_forum_title)
	TextView publish_forum_title;
	/**
	 * 显示分类信息
	 */
	@BindView(R.id.ll_classify_info)
	LinearLayout ll_classify_info;
	/**
	 * 显示表情，加图片，@
	 */
	@BindView(R.id.linBottom)
	LinearLayout linBottom;
	/**
	 * 表情
	 */
	@BindView(R.id.linFace)
	LinearLayout linFace;
	/**
	 * 添加主题
	 */
	@BindView(R.id.ll_select_theme)
	LinearLayout ll_select_theme;
	/**
	 * 选择主题等
	 */
	@BindView(R.id.ll_sort)
	LinearLayout ll_sort;
	/**
	 * 选择主题
	 */
	@BindView(R.id.tv_select_theme)
	TextView tv_select_theme;
	/**
	 * Horizontal label strip bound to themeTypes through themeAdapter. Tapping a label toggles a
	 * single selection.
	 */
	@BindView(R.id.rv_themes)
	RecyclerView rv_themes;
	/**
	 * Title input. Its text is compared with forumTitle to detect edits, and it must be filled
	 * when AppConfig2 reports titleRequired 1.
	 */
	@BindView(R.id.publish_forum_edit_title)
	EditText edit_forumPublishTitle;
	/**
	 * Lists the text and media blocks held in addImgTexts; the adapter was given that same list
	 * object.
	 */
	@BindView(R.id.publish_rv_add_content)
	CustomRecyclerView rv_add_content;
	@BindView(R.id.publish_img_face)
	ImageView imgFace;
	@BindView(R.id.publish_img_photo)
	ImageView imgPhoto;
	@BindView(R.id.selected_img_photo)
	ImageView iv_fun_splash;
	/**
	 * 表情页
	 */
	@BindView(R.id.emoji_view_pager)
	ViewPager emojiViewpager;
	@BindView(R.id.indicator)
	CircleIndicator circleIndicator;
	@BindView(R.id.publish_toolbar)
	Toolbar toolbar;
	@BindView(R.id.activity_publish)
	FrameLayout activity_publish;
	/**
	 * Opens the contact picker for the focused block; it needs focusedEditText, which is set by an
	 * earlier focus event.
	 */
	@BindView(R.id.img_at)
	ImageView img_at;
	@BindView(R.id.publish_sv_input_area)
	MyScrollView sv_input_content;
	/**
	 * Outer scroll view. setBottomBarVisible switches its bottom margin, and it is scrolled by
	 * onKeyboardShown and when a block is added.
	 */
	@BindView(R.id.sv_root)
	MyScrollView sv_root;
	@BindView(R.id.v_divider)
	View v_divider;

	@BindView(R.id.v_classify_divider)
	View v_classify_divider;

	/**
	 * The text box that last reported focus through a type_focus or TYPE_FIRST_ITEM event. Emoji
	 * input, the @ cursor and showKeyboard all act on it, and it stays null until such an event
	 * arrives.
	 */
	private PasteEditText focusedEditText;
	//键盘监听
	private KeyboardWatcher keyboardWatcher;

	/**
	 * Request codes 520, 522 and 523 all put picked media into a content block; 521 puts a picked
	 * image into a classification image field.
	 */
	public static final int REQUEST_CODE_PHOTO = 520;
	public static final int REQUEST_CODE_CLASSIFY_PHOTO = 521;
	public static final int REQUEST_CODE_ADD_PHOTO = 522;
	public static final int REQUEST_CODE_TAKE_PHOTO = 523;
	/**
	 * Result extra naming the content block index that receives the picked media; -1 means none.
	 */
	public static final String BACK_POSITION = "BACK_POSITION";
	/**
	 * Result extra holding the kindid of the classification image field, which is the same key
	 * used in classifyViews.
	 */
	public static final String BACK_OPTIONID = "BACK_OPTIONID";

	/**
	 * Extra keys for handing a field's DataBean to MultipleSelectActivity and
	 * MultiLevelSelectActivity.
	 */
	public static final String MU_SELECT = "MU_SELECT";
	public static final String MU_LEV_SELECT = "MU_LEV_SELECT";

	/**
	 * Extra key for the option names already chosen in a multi-select field, so the picker reopens
	 * with them.
	 */
	public static final String SELECTED = "SELECTED";

	/**
	 * Extra key for handing a radio field's DataBean to SingleSelectActivity.
	 */
	public static final String SINGLE_SELECT = "SINGLE_SELECT";

	private HomeApi<BaseSettingEntity> settingHolder;

	/**
	 * Layout manager of the content list; onKeyboardShown reads its first and last visible
	 * positions from it.
	 */
	private LinearLayoutManager addLayoutManager;
	private ImgTextAdapter imgTextAdapter;
	private ThemeTypeAdapter themeAdapter;
	private EmojiPagerAdapter emojiAdapter;

	/**
	 * Live content blocks. The list starts with one empty block, is replaced when a draft or
	 * failed post is loaded, and the add button caps it at 9.
	 */
	private ArrayList<AddImgTextEntity> addImgTexts;
	/**
	 * Separate copies of a failed post's blocks as they were loaded. The list is filled only in
	 * that mode and is compared by hasUnsavedChanges.
	 */
	private ArrayList<AddImgTextEntity> originalImgTexts;
	/**
	 * Themes shown in rv_themes. initSortAndTheme appends to this list, so it is cleared before
	 * each rebuild on a section change.
	 */
	private List<ThemeTypeEntity.TypesBean> themeTypes;

	/**
	 * Section id and name. They come from the intent, the app default settings, a loaded draft or
	 * a ForumInitState event, and fid must parse as an integer at publish time.
	 */
	private String fid = "";
	private String fname = "";

	/**
	 * Section setup data passed as PUBLISH_DATA or delivered with a section change; when it is
	 * null, themes come from themeType alone.
	 */
	private ForumInitEntity.DataEntity initData;
	/**
	 * Maps a field kindid to the view that shows its value: a TextView for select, radio, checkbox
	 * and calendar fields, and the image RecyclerView for image fields.
	 */
	private SparseArray<View> classifyViews;

	/**
	 * Holds one entry per built field, matched by kindid. Field listeners write each value into
	 * select, and submitPublish stores the whole list as JSON.
	 */
	private List<ClassifyInfoEntity> classifyInfos;//分类信息

	private LayoutInflater inflater;
	/**
	 * Save-draft prompt. It is created in initViewState and closePublish reads it, so it must
	 * exist before any finish path runs.
	 */
	private ConfirmDialog confirmDialog;
	/**
	 * Title loaded from a draft or failed post; hasUnsavedChanges treats null as empty.
	 */
	private String forumTitle = "";

	/**
	 * Index into the section's list of sort types. It comes from the intent's type_position or
	 * from a ForumInitState event.
	 */
	private int sortPosition;

	//从webview进入发帖
	private boolean fromWebview = false;
	/**
	 * Intent extras kept only to be posted back in a HeaderPair when a composer started from a
	 * webview closes without publishing.
	 */
	private String tag = "";
	private String functionName = "";

	//是否已发布
	private boolean published = false;
	//多选分类信息已选中的选项
	private ArrayList<String> selectedOptions = new ArrayList<>();

	/**
	 * Sort id of the chosen classification type, saved as the post's sortid.
	 */
	private int selectedTypeId;
	/**
	 * URL value of the placeholder add tile in a block's image list. It is skipped or removed
	 * before saving, publishing or collecting image URLs.
	 */
	public static final String ADD = "add";

	private ThreadApi<ResultPublishForumEntity> resultHolder = new ThreadApi<>();

	/**
	 * Typeid of the selected theme, or 0 when none is selected; submitPublish refuses to post when
	 * a theme is required and this is 0.
	 */
	private int selectedKindId = 0;

	/**
	 * True when the composer was opened with edit_draft_forum; deleteEditedDraft removes the old
	 * draft only in this mode.
	 */
	private boolean editingDraft = false;
	private MyDraftEntity draft = new MyDraftEntity();
	/**
	 * Theme types of the current section; saveDraft stores each one with the draft id.
	 */
	private ThemeTypeEntity themeType;
	/**
	 * Field-by-field copy of the failed post's theme selections as loaded, used by
	 * hasUnsavedChanges.
	 */
	private ThemeTypeEntity originalThemeType;

	/**
	 * Stays -1 when no theme data was read, so the required-theme check in submitPublish does not
	 * fire.
	 */
	private int requiredTheme = -1;//是否必须选择主题，1为必须
	/**
	 * True when a post whose upload failed is reopened; editItemDB_id then holds that
	 * Forum_PublishEntity row id.
	 */
	private boolean editingFailed = false;
	public String editItemDB_id = "";
	/**
	 * Passed to UpLoadService unchanged.
	 */
	private int sendingIndex = 0;

	/**
	 * Classification type whose data drives buildClassifyFields. It is saved as JSON in AppConfig
	 * so that an edited draft or failed post can rebuild the same fields.
	 */
	private SortTypeEntity sortType;
	/**
	 * Index of the content block that has focus; -1 when the title or a classification field has
	 * it.
	 */
	private int focusedPosition = -1;
	private int orientation = 1;//竖屏：1，横屏：2

	private int imageWidth = 0;//压缩视频的宽度
	private int imageHeight = 0;//压缩视频的高度

	private LocationHelper locationHelper;
	private LocationClient locationClient;
	/**
	 * Coordinates from the location request. They stay null unless the callback reports error code
	 * 61 or 161, and are sent to UpLoadService as they are.
	 */
	private Double latitude;
	private Double longitude;
	private Snackbar compressSnackbar;
	/**
	 * Name the worker thread gives to the compressed file; the success branch of the handler reads
	 * it while matching image entries.
	 */
	private String compressedVideoName;
	/**
	 * Spinner that cannot be cancelled; the upload-failure event dismisses it if it is showing.
	 */
	private ProgressDialog progressDialog;

	/**
	 * Handler message codes: 100 starts compression, 101 applies its result, 102 hides the
	 * keyboard and 103 refreshes a block's images.
	 */
	public static final int MSG_COMPRESS_ING = 100;
	public static final int MSG_COMPRESS_SUCCESS = 101;
	public static final int MSG_HIDE_KEYBROAD = 102;
	public static final int MSG_REFRESH_IMAG = 103;

	private int addPosition = -1;//正在压缩的视频所在的位置
	private boolean deleteSource = false;//压缩成功后，删除原视频

	/**
	 * Database id of the saved Forum_PublishEntity; saveDraft writes it as the failId of the
	 * blocks in a failed-type draft.
	 */
	private Long publishId;
	/**
	 * Id of the draft saved together with the post; the upload-failure event resets that draft's
	 * state.
	 */
	private Long localDraftId;

	/**
	 * Read from isGoToMain; when set, closePublish starts MainTabActivity if this is the only
	 * activity left.
	 */
	private boolean backToMain = false;

	/**
	 * Posted with a 300 ms delay after a mention is inserted or a ShowKeyboardEvent arrives.
	 */
	private Runnable showKeyboardTask = new Runnable() {
		@Override
		public void run() {
			showKeyboard();
		}
	};
	/**
	 * Created along with the activity, so it runs on the main thread. It is also handed to
	 * ImgTextAdapter, and the compression thread reports to it.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Unknown message codes fall through and are ignored.
			switch (msg.what) {
				case MSG_REFRESH_IMAG:
					// arg1 carries the block index set in setImagesAtPosition.
					int position = msg.arg1;
					imgTextAdapter.refreshImages(position);
					break;
				case MSG_HIDE_KEYBROAD:
					hideSoftKeyboard();
					break;
				case MSG_COMPRESS_ING:
					// The snackbar was made with an Integer.MAX_VALUE duration, so it stays
					// visible until the success or failure path dismisses it.
					compressSnackbar.show();
					String videoPath = msg.getData().getString("VIDEO_PATH");
					// Stored in fields because the success message, which arrives later from the
					// worker, needs the block index and the delete flag.
					addPosition = msg.getData().getInt("ADD_POSITION");
					deleteSource = msg.getData().getBoolean("IS_DELETE");
					compressVideoLater(videoPath);
					break;
				case MSG_COMPRESS_SUCCESS:
					try {
						compressSnackbar.dismiss();
						MyApplication.getInstance().setComressing(false);
						// -1 means no compression request recorded its block, so no entry is
						// rewritten.
						if (addPosition != -1) {
							String compressVideoPath = msg.getData().getString("COMPRESS_VIDEO_PATH");
							String compressVideoName = msg.getData().getString("COMPRESS_VIDEO_NAME");
							List<ForumQiNiuKeyEntity> imagePath = addImgTexts.get(addPosition).getImagePath();
							for (int i = 0; i < imagePath.size(); i++) {
								ForumQiNiuKeyEntity entity = imagePath.get(i);
								String url = entity.getUrl();
								// Add tiles are skipped. For real entries a file name is derived
								// from the URL and compared with the compressed name sent by the
								// worker; a match is switched to the compressed file with the
								// computed size and type 1.
								if (!ADD.equals(url)) {
									String s = url.substring(url.lastIndexOf("/") + 1).replace("", compressedVideoName);
									if (s.equals(compressVideoName)) {
										entity.setUrl(compressVideoPath);
										entity.setWidth(imageWidth);
										entity.setHeight(imageHeight);
										entity.setType(1);
									}
								}
							}
							// Redraws only the block that holds the video.
							imgTextAdapter.notifyItemChanged(addPosition);
						}

					} catch (Exception e) {
						e.printStackTrace();
					}
					break;
			}
		}
	};

	@Override
	protected void initView() {

	}

	@Override
	protected void initData(Bundle savedInstanceState) {
		// Views must be inflated and bound before any @BindView field below is touched.
		setContentView(R.layout.activity_forum_publish);
		ButterKnife.bind(this);
		setSlidrCanBack();
		setSupportActionBar(toolbar);
		toolbar.setContentInsetsAbsolute(0, 0);
		// Registers for the onEvent methods below; onDestroy unregisters.
		MyApplication.getBus().register(this);

		locationHelper = new LocationHelper();
		locationClient = new LocationClient(this);
		// getExtras() is null when the intent carries no extras, so each read is wrapped and that
		// case yields an empty string.
		try {
			fid = getIntent().getExtras().getString("fid", "");
		} catch (Exception e) {
			fid = "";
		}
		try {
			fname = getIntent().getExtras().getString("fname", "");
		} catch (Exception e) {
			fname = "";
		}
		// An empty section falls back to the app default. If it is still empty, the publish button
		// is disabled further down.
		try {
			if (StringUtils.isEmpty(fid)) {
				fid = AppConfig2.getInstance().getDefaultFid() + "";
			}
		} catch (Exception e) {
			fid = "";
		}
		try {
			if (StringUtils.isEmpty(fname)) {
				fname = AppConfig2.getInstance().getDefaultFname() + "";
			}
		} catch (Exception e) {
			fname = "";
		}
		if (getIntent() != null) {
			backToMain = getIntent().getBooleanExtra("isGoToMain", false);//是否返回到主页面
		}
		// Shown while a video is being compressed; see MSG_COMPRESS_ING.
		compressSnackbar = Snackbar.make(activity_publish, "视频正在处理...", Integer.MAX_VALUE);
		// Each type in a theme list passed by the caller gets the section's required flag and id,
		// as initSortAndTheme and the ForumInitState handler also do.
		themeType = (ThemeTypeEntity) getIntent().getSerializableExtra("ftheme");
		if (themeType != null) {
			List<ThemeTypeEntity.TypesBean> types = themeType.getTypes();
			if (types != null) {
				for (int i = 0; i < types.size(); i++) {
					ThemeTypeEntity.TypesBean typesBean = types.get(i);
					typesBean.setRequired(themeType.getRequired());
					typesBean.setFid(fid);
				}
			}
		}
		// sendingIndex and tagTab are only forwarded: the first to UpLoadService, the second in an
		// OffsetHolder after a failed post is saved as a draft.
		sendingIndex = getIntent().getIntExtra("publish_item_sending_index", 0);
		tagTab = getIntent().getIntExtra("tag_tab", 0);
		initData = (ForumInitEntity.DataEntity) getIntent().getSerializableExtra("PUBLISH_DATA");
		sortPosition = getIntent().getIntExtra("type_position", 0);

		progressDialog = new ProgressDialog(this);
		progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);//小圆圈
		progressDialog.setMessage(getResources().getString(R.string.forum_publish));
		progressDialog.setCancelable(false);
		progressDialog.setCanceledOnTouchOutside(false);
		classifyViews = new SparseArray<>();
		fromWebview = getIntent().getBooleanExtra("webview_publish_forum", false);
		tag = getIntent().getStringExtra("tag");
		functionName = getIntent().getStringExtra("functionName");
		emojiAdapter = new EmojiPagerAdapter(getSupportFragmentManager());
		settingHolder = new HomeApi<>();
		themeTypes = new ArrayList<>();
		// The themes scroll horizontally, and the strip is made non-focusable so it does not take
		// focus from the inputs.
		LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
		rv_themes.setFocusable(false);
		rv_themes.setLayoutManager(linearLayoutManager);
		themeAdapter = new ThemeTypeAdapter(this, themeTypes);
		rv_themes.setAdapter(themeAdapter);
		rv_themes.addItemDecoration(new ThemeItemDecoration(this, 0));
		// When a title is required, the title gets the first input, so the emoji and photo bar is
		// hidden; otherwise the first content block gets it and the bar shows.
		if (AppConfig2.getInstance().getTitleRequired() == 1) {
			edit_forumPublishTitle.setHint(getResources().getString(R.string.forum_title_hint));
			setBottomBarVisible(false);
		} else {
			edit_forumPublishTitle.setHint(getResources().getString(R.string.forum_title_hint_no));
			setBottomBarVisible(true);
		}

		// The order matters. initAddContent creates the list and adapter that loadGlobalAd fills;
		// loadGlobalAd restores themeType, sortType and the edit flags that initSortAndTheme
		// reads; initViewState then writes the restored title and section name into the views.
		initAddContent();
		loadGlobalAd();

		// An exception while building themes or fields is logged, and the composer opens with
		// whatever was built.
		try {
			initSortAndTheme();
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Starts the location request whose result is attached to the upload.
		clearCurrentActivity();
		initViewState();
		//绑定发布点击事件
		bindPublishClick();
		// Without a section the post cannot be sent, so publishing waits for the base setting
		// callback.
		if (StringUtils.isEmpty(fid) || StringUtils.isEmpty(fname)) {
			tv_forum_publish.setEnabled(false);
			AppConfig2.getInstance().setBaseSettingListener(this);
		}
		try {
			sv_root.smoothScrollTo(0, 0);
		} catch (Exception e) {
		}
		// KeyboardWatcher calls onKeyboardShown so a focused block can be scrolled above the
		// keyboard; onDestroy releases it.
		keyboardWatcher = new KeyboardWatcher(this);
		keyboardWatcher.setKeyboardListener(this);
		// Touching the title makes it focusable again, since buildClassifyFields can turn that
		// off. It also sets focusedPosition to -1, so the keyboard scroll logic ignores the
		// blocks.
		edit_forumPublishTitle.setOnTouchListener((v, event) -> {
			if (event.getAction() == MotionEvent.ACTION_DOWN) {
				try {
					edit_forumPublishTitle.setFocusable(true);
					edit_forumPublishTitle.setFocusableInTouchMode(true);
					edit_forumPublishTitle.requestFocus();
					edit_forumPublishTitle.findFocus();
					focusedPosition = -1;
					setBottomBarVisible(false);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			// Returning false leaves the touch to the EditText's own handling, such as placing the
			// cursor.
			return false;
		});
		// This is set after initViewState, so it is the title's active focus listener; a view
		// keeps only one focus listener.
		edit_forumPublishTitle.setOnFocusChangeListener((v, hasFocus) -> {
			if (hasFocus) {
				setBottomBarVisible(false);
			}
		});
	}

	@Override
	public void onBaseSettingSucceed(boolean success) {
		if (success) {
			// Unregisters first so this callback runs only once.
			AppConfig2.getInstance().setBaseSettingListener((AppConfig2.BaseSettingListener) null);
			BaseSettingDataEntity settingDataEntity = AppConfig2.getInstance().getBaseSettingData();
			if (!StringUtils.isEmpty(settingDataEntity.getSearch_url())) {
				// With a search URL configured, a ShowSearchEvent is posted 2.5 s later and the
				// search flag is set to 1; otherwise the flag is 0.
				handler.postDelayed(new Runnable() {
					@Override
					public void run() {
						MyApplication.getBus().post(new ShowSearchEvent());
						MyApplication.getInstance().setIsHasSearch(1);
					}
				}, 2500);
			} else {
				MyApplication.getInstance().setIsHasSearch(0);
			}
			fid = settingDataEntity.getDefault_fid() + "";
			fname = settingDataEntity.getDefault_fname();
			publish_forum_title.setText(fname);
		}
		tv_forum_publish.setEnabled(true);
	}

	private void clearCurrentActivity() {
		// Requests a location fix. The callback may arrive at any later time and only writes
		// latitude and longitude.
		locationHelper.requestLocation(locationClient, new LocationHelper.LocationCallback() {
			@Override
			public void response(BaiduEntity baiduEntity) {
				try {
					if (baiduEntity.getErrorCode() == 61 ||
							baiduEntity.getErrorCode() == 161) {
						latitude = baiduEntity.getLatitude();
						longitude = baiduEntity.getLongitude();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (linFace.getVisibility() == View.VISIBLE) {
			handler.sendEmptyMessage(MSG_HIDE_KEYBROAD);
		}
	}

	//编辑发送失败的帖子或草稿时，载入已保存的内容
	private void loadGlobalAd() {
		// Restores state from one of two sources chosen by intent flags: a post whose upload
		// failed, or a saved draft. Any exception is swallowed, which leaves whatever was loaded
		// up to that point.
		try {
			Intent intent = getIntent();

			editingFailed = intent.getBooleanExtra("editPublishFailedForum", false);
			if (editingFailed) {
				// The failed post's row id arrives as a string and is kept in editItemDB_id for
				// submitPublish and for saving.
				editItemDB_id = getIntent().getStringExtra("edit_item_database_id");
				Forum_PublishEntity forum_publishEntity = (Forum_PublishEntity) new Select().from(Forum_PublishEntity.class).where("Id = ?", editItemDB_id).executeSingle();
				forumTitle = forum_publishEntity.getForumTitle();
				fid = forum_publishEntity.getFid() + "";
				fname = forum_publishEntity.getFname() + "";
				// editEntityId and editCid are kept for the save-draft path. cid is the id of the
				// draft that saveDraft linked to this post, and that path deletes the draft and
				// the failed items before saving again.
				editEntityId = forum_publishEntity.getId();
				editCid = forum_publishEntity.getCid();
				selectedTypeId = forum_publishEntity.getSortid();
				// A missing cid becomes an empty string, so the theme lookup below runs with an
				// empty key.
				if (StringUtils.isEmpty(editCid)) {
					editCid = "";
				}
				// Theme types were stored with the draft id as pid, so they are looked up by cid
				// and section.
				List<ThemeTypeEntity.TypesBean> themes = DraftService.getThemeTypes(editCid, fid);
				if (themes != null && themes.size() > 0) {
					if (themeType == null) {
						themeType = new ThemeTypeEntity();
					}
					themeType.setRequired(themes.get(0).getRequired());
					themeType.setTypes(themes);
					// Each theme is copied field by field, so later selection changes on
					// themeType's entries do not alter this baseline.
					originalThemeType = new ThemeTypeEntity();
					if (themeType.getTypes() != null && themeType.getTypes().size() > 0) {
						List<ThemeTypeEntity.TypesBean> typesBeanList = new ArrayList<>();
						int size = themeType.getTypes().size();
						for (int i = 0; i < size; i++) {
							ThemeTypeEntity.TypesBean types = themeType.getTypes().get(i);
							ThemeTypeEntity.TypesBean typesBean = new ThemeTypeEntity.TypesBean();
							typesBean.setRequired(types.getRequired());
							typesBean.setSelect(types.isSelect());
							typesBean.setTypeid(types.getTypeid());
							typesBean.setFid(types.getFid());
							typesBean.setUid(types.getUid());
							typesBean.setPid(types.getPid());
							typesBean.setTypename(types.getTypename());
							typesBeanList.add(typesBean);
						}
						originalThemeType.setTypes(typesBeanList);
						originalThemeType.setRequired(themeType.getRequired());
					}
				}
				// Each block is rebuilt as two separate entity objects: one for editing and one
				// kept in originalImgTexts for comparison.
				List<AddImgTextEntity> addImgTextEntities = DraftService.getFailedItems(forum_publishEntity.getId());
				if (addImgTextEntities != null && addImgTextEntities.size() > 0) {
					// The empty starter block from initAddContent is dropped before the loaded
					// blocks are added.
					addImgTexts.clear();
					for (int i = 0; i < addImgTextEntities.size(); i++) {
						AddImgTextEntity textEntity = new AddImgTextEntity();
						AddImgTextEntity original = new AddImgTextEntity();
						AddImgTextEntity addImgTextEntity = addImgTextEntities.get(i);
						List<ForumQiNiuKeyEntity> imagePath = DraftService.getImagePaths(addImgTextEntity.getId());
						addImgTextEntity.setImagePath(imagePath);
						textEntity.setPosition(addImgTextEntity.getPosition());
						textEntity.setDraftId(addImgTextEntity.getDraftId());
						textEntity.setImagePath(addImgTextEntity.getImagePath());
						textEntity.setInputContent(addImgTextEntity.getInputContent());
						textEntity.setHintName(addImgTextEntity.getHintName());
						textEntity.setUid(addImgTextEntity.getUid());
						textEntity.setFailId(addImgTextEntity.getFailId());
						textEntity.setAtUids(addImgTextEntity.getAtUids());
						textEntity.setAtUidsInt(addImgTextEntity.getAtUidsInt());
						textEntity.setAtContent(addImgTextEntity.getAtContent());
						addImgTexts.add(textEntity);

						original.setPosition(addImgTextEntity.getPosition());
						original.setDraftId(addImgTextEntity.getDraftId());
						original.setImagePath(addImgTextEntity.getImagePath());
						original.setInputContent(addImgTextEntity.getInputContent());
						original.setHintName(addImgTextEntity.getHintName());
						original.setUid(addImgTextEntity.getUid());
						original.setFailId(addImgTextEntity.getFailId());
						original.setAtUids(addImgTextEntity.getAtUids());
						original.setAtUidsInt(addImgTextEntity.getAtUidsInt());
						original.setAtContent(addImgTextEntity.getAtContent());
						originalImgTexts.add(original);
					}
					imgTextAdapter.notifyDataSetChanged();
				}
				// Reads the classification type saved as JSON when the post was published or
				// drafted, so the same fields can be rebuilt.
				String sort = AppConfig.getInstance().getSortTypeJson();
				if (!StringUtils.isEmpty(sort)) {
					sortType = JSONObject.parseObject(sort, SortTypeEntity.class);
				}
			}
			// Drafts are checked separately, so this flag is read even when the failed-post branch
			// ran.
			editingDraft = getIntent().getBooleanExtra("edit_draft_forum", false);
			if (editingDraft) {
				// 0 is the default when the extra is missing.
				Long draftId = getIntent().getLongExtra("edit_draft_database_id", 0L);
				draft = DraftService.getDraft(draftId);
				if (draft != null) {
					forumTitle = draft.getTitle();
					// A draft stores the section id and name as its type id and type string.
					fid = draft.getTypeId();
					fname = draft.getTypeString();
					List<ThemeTypeEntity.TypesBean> themes = DraftService.getThemeTypes(draftId + "", fid);
					if (themes != null && themes.size() > 0) {
						if (themeType == null) {
							themeType = new ThemeTypeEntity();
						}
						themeType.setRequired(themes.get(0).getRequired());
						themeType.setTypes(themes);
					}
				}
				if (draft != null) {
					List<AddImgTextEntity> addImgTextEntities = DraftService.getDraftItems(draft.getId());
					if (addImgTextEntities != null && addImgTextEntities.size() > 0) {
						for (int i = 0; i < addImgTextEntities.size(); i++) {
							AddImgTextEntity addImgTextEntity = addImgTextEntities.get(i);
							List<ForumQiNiuKeyEntity> imagePath = DraftService.getImagePaths(addImgTextEntity.getId());
							addImgTextEntity.setImagePath(imagePath);
						}
						// Here the loaded entities themselves become the blocks. No baseline copy
						// is kept, because hasUnsavedChanges is called only in the failed-post
						// save path.
						addImgTexts.clear();
						addImgTexts.addAll(addImgTextEntities);
						imgTextAdapter.notifyDataSetChanged();
					}
				}
				String sort = AppConfig.getInstance().getSortTypeJson();
				if (!StringUtils.isEmpty(sort)) {
					sortType = JSONObject.parseObject(sort, SortTypeEntity.class);
				}
			}

		} catch (Exception e) {
		}
	}

	private Long editEntityId;
	private String editCid;

	/**
	 * Creates the block list with one empty block and connects it to ImgTextAdapter. It must run
	 * before loadGlobalAd, which replaces the blocks and notifies this adapter.
	 */
	private void initAddContent() {

		addImgTexts = new ArrayList<>();
		originalImgTexts = new ArrayList<>();

		AddImgTextEntity addImgTextEntity = new AddImgTextEntity();
		addImgTexts.add(addImgTextEntity);
		addLayoutManager = new LinearLayoutManager(this);
		rv_add_content.setLayoutManager(addLayoutManager);
		// The adapter gets the same list object and the activity's handler.
		imgTextAdapter = new ImgTextAdapter(this, addImgTexts, 1, handler);
		imgTextAdapter.setFocusFirstItem(true);
		rv_add_content.setAdapter(imgTextAdapter);
		rv_add_content.setOnScrollListener(new RecyclerView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
				// State 1 is RecyclerView.SCROLL_STATE_DRAGGING, so dragging clears focus from
				// whichever input had it.
				if (1 == newState) {//拖动时清除焦点
					View currentFocus = getCurrentFocus();
					if (currentFocus != null) {
						currentFocus.clearFocus();
					}
				}
			}

			@Override
			public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
				super.onScrolled(recyclerView, dx, dy);
			}
		});
	}

	/**
	 * Shows or hides the theme strip and the classification fields for the current section. With
	 * initData, themes and sort types come from it. Without initData, themes come from themeType,
	 * and fields appear only for a draft or failed post whose sortType was restored. It appends to
	 * themeTypes and the field container, so a section change clears them first.
	 */
	private void initSortAndTheme() {
		if (initData != null) {

			SortInfoEntity sort = initData.getSort();
			// sortPosition picks one of the sort types, and its sortid becomes selectedTypeId.
			if (sort != null && sort.getTypes().size() > 0) {
				SortTypeEntity sortTypeEntity = sort.getTypes().get(sortPosition);
				selectedTypeId = sortTypeEntity.getSortid();
			}
			if (initData.getType() != null &&
					initData.getType().getTypes() != null &&
					initData.getType().getTypes().size() > 0) {
				tv_select_theme.setVisibility(View.VISIBLE);
				ll_select_theme.setVisibility(View.VISIBLE);
				v_divider.setVisibility(View.VISIBLE);
				// Themes from the section setup replace any themeType taken from the intent or a
				// draft.
				themeType = initData.getType();
				requiredTheme = themeType.getRequired();
				List<ThemeTypeEntity.TypesBean> types = themeType.getTypes();
				if (types != null && types.size() > 0) {
					for (int i = 0; i < types.size(); i++) {
						ThemeTypeEntity.TypesBean typesBean = types.get(i);
						typesBean.setRequired(requiredTheme);
						typesBean.setFid(fid);
					}
					// A single required theme is preselected, so the required-theme check in
					// submitPublish passes without a tap.
					if (types.size() == 1 && requiredTheme == 1) {
						ThemeTypeEntity.TypesBean typesBean = types.get(0);
						typesBean.setSelect(true);
						selectedKindId = typesBean.getTypeid();
					}
					themeTypes.addAll(types);
					themeAdapter.notifyDataSetChanged();
				} else {
					tv_select_theme.setVisibility(View.GONE);
					ll_select_theme.setVisibility(View.GONE);
					v_divider.setVisibility(View.GONE);
				}
			} else {
				// With no theme list, requiredTheme is still taken from themeType when one exists.
				if (themeType != null) {
					requiredTheme = themeType.getRequired();
				}
				tv_select_theme.setVisibility(View.GONE);
				ll_select_theme.setVisibility(View.GONE);
				v_divider.setVisibility(View.GONE);
			}
			// The field container is shown before its contents are known; buildClassifyFields
			// hides the divider again if no field was added.
			ll_classify_info.setVisibility(View.VISIBLE);
			v_classify_divider.setVisibility(View.VISIBLE);
			// The keyboard starts hidden when fields are shown; the branches without fields use
			// SOFT_INPUT_STATE_VISIBLE instead.
			getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE | WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
			classifyInfos = new ArrayList<>();
			List<SortTypeEntity> types = null;
			if (sort != null) {
				types = sort.getTypes();
			}
			// sortType is reassigned here, so a later draft save stores this section's type.
			if (types != null && types.size() > 0) {
				sortType = types.get(sortPosition);
				buildClassifyFields();
			} else {
				if (AppConfig2.getInstance().getTitleRequired() == 1) {
					edit_forumPublishTitle.setFocusable(true);
					imgTextAdapter.setFocusFirstItem(false);
					setBottomBarVisible(false);
				} else {
					imgTextAdapter.setFocusFirstItem(true);
					setBottomBarVisible(true);
				}
			}
		} else {

			// Without initData, the themes come from the intent's ftheme extra or from a restored
			// draft or failed post.
			if (themeType != null) {
				tv_select_theme.setVisibility(View.VISIBLE);
				ll_select_theme.setVisibility(View.VISIBLE);
				v_divider.setVisibility(View.VISIBLE);
				requiredTheme = themeType.getRequired();
				List<ThemeTypeEntity.TypesBean> types = themeType.getTypes();
				if (types != null && types.size() > 0) {
					for (int i = 0; i < types.size(); i++) {
						ThemeTypeEntity.TypesBean typesBean = types.get(i);
						typesBean.setRequired(requiredTheme);
						typesBean.setFid(fid);
					}
					if (types.size() == 1 && requiredTheme == 1) {
						ThemeTypeEntity.TypesBean typesBean = types.get(0);
						typesBean.setSelect(true);
						selectedKindId = typesBean.getTypeid();
					}
					themeTypes.addAll(types);
					themeAdapter.notifyDataSetChanged();
				} else {
					tv_select_theme.setVisibility(View.GONE);
					ll_select_theme.setVisibility(View.GONE);
					v_divider.setVisibility(View.GONE);
				}
			} else {
				tv_select_theme.setVisibility(View.GONE);
				ll_select_theme.setVisibility(View.GONE);
				v_divider.setVisibility(View.GONE);
			}
			// Only a draft or failed post can bring back a sortType. In a fresh composer it is
			// cleared, so no fields appear.
			if (editingDraft || editingFailed) {
				if (sortType != null) {
					v_classify_divider.setVisibility(View.VISIBLE);
					getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE | WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
					classifyInfos = new ArrayList<>();
					buildClassifyFields();
				} else {
					sortType = null;
					ll_classify_info.setVisibility(View.GONE);
					v_classify_divider.setVisibility(View.GONE);
					getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE | WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
					if (AppConfig2.getInstance().getTitleRequired() == 1) {
						edit_forumPublishTitle.setFocusable(true);
						imgTextAdapter.setFocusFirstItem(false);
						setBottomBarVisible(false);
					} else {
						imgTextAdapter.setFocusFirstItem(true);
						setBottomBarVisible(true);
					}
				}
			} else {
				sortType = null;
				ll_classify_info.setVisibility(View.GONE);
				v_classify_divider.setVisibility(View.GONE);
				getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE | WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
				if (AppConfig2.getInstance().getTitleRequired() == 1) {
					edit_forumPublishTitle.setFocusable(true);
					imgTextAdapter.setFocusFirstItem(false);
					setBottomBarVisible(false);
				} else {
					imgTextAdapter.setFocusFirstItem(true);
					setBottomBarVisible(true);
				}
			}
		}

		// Single-choice toggle: the tapped label flips between selected and not, every other label
		// is deselected, and selectedKindId follows the tapped label or drops to 0.
		themeAdapter.setOnItemClickListener(new ThemeTypeAdapter.OnItemClickListener() {
			@Override
			public void onItemClick(View view, int position) {
				// The tapped label is recoloured at once; notifyDataSetChanged then redraws the
				// other labels from their select flags.
				SingleLabelTextView labelView = (SingleLabelTextView) view;
				for (int i = 0; i < themeTypes.size(); i++) {
					ThemeTypeEntity.TypesBean typesBean = themeTypes.get(i);
					if (i == position) {
						if (!typesBean.isSelect()) {
							labelView.setTextColor(ContextCompat.getColor(ForumPublishActivity.this, R.color.color_vice));
							labelView.setBackgroundResource(R.drawable.label_selected_themecolor);
							typesBean.setSelect(true);
							selectedKindId = typesBean.getTypeid();
						} else {
							labelView.setTextColor(ContextCompat.getColor(ForumPublishActivity.this, R.color.label_unselected));
							labelView.setBackgroundResource(R.drawable.label_unselected);
							typesBean.setSelect(false);
							selectedKindId = 0;
						}
					} else {
						typesBean.setSelect(false);
					}
				}
				themeAdapter.notifyDataSetChanged();
			}
		});

	}

	/**
	 * Turns each DataBean of sortType into an input row appended to ll_classify_info plus an entry
	 * in classifyInfos. typeid ends up as the kindid of the first free-text field (email, number,
	 * range, text, textarea or url), so only that field receives a matching kindid and requests
	 * focus. A null sortType or data list throws into the catch, and nothing is built.
	 */
	private void buildClassifyFields() {
		try {
			//建立分类信息字段
			List<SortTypeEntity.DataBean> data = sortType.getData();
			inflater = LayoutInflater.from(this);
			int size = data.size();
			if (size > 0) {
				int typeid = -1;
				for (int i = 0; i < size; i++) {
					SortTypeEntity.DataBean dataBean = data.get(i);
					String type = dataBean.getType();
					int fieldType;
					// Type strings map to codes 0 to 10; unknown types map to -1, which the second
					// switch ignores.
					switch (type) {
						case "checkbox":
							fieldType = 1;//多选
							break;
						case "email":
							fieldType = 2;//邮箱
							break;
						case "image":
							fieldType = 3;//图片
							break;
						case "number":
							fieldType = 4;//数字范围
							break;
						case "radio":
							fieldType = 5;//单选
							break;
						case "range":
							fieldType = 6;//数字
							break;
						case "select":
							fieldType = 7;//二级
							break;
						case "text":
							fieldType = 8;//文本内容
							break;
						case "textarea":
							fieldType = 9;//textarea，本文长度
							break;
						case "url":
							fieldType = 10;//url，链接
							break;
						case "calendar":
							fieldType = 0;//calendar，日历
							break;
						default:
							fieldType = -1;
							break;
					}
					// Code 4 (type number) uses addRangeField and code 6 (type range) uses
					// addNumberField; both build a numeric input with the same min,max check. The
					// free-text codes record the first kindid in typeid before building.
					switch (fieldType) {
						case 0:
							addDateField(dataBean);
							break;
						case 1:
							addMultiSelectField(dataBean);
							break;
						case 2:
							if (typeid == -1) {
								typeid = dataBean.getKindid();
							}
							addEmailField(dataBean, typeid, dataBean.getKindid());
							break;
						case 3:
							addImageField(dataBean);
							break;
						case 4:
							if (typeid == -1) {
								typeid = dataBean.getKindid();
							}
							addRangeField(dataBean, typeid, dataBean.getKindid());
							break;
						case 5:
							addSingleSelectField(dataBean);
							break;
						case 6:
							if (typeid == -1) {
								typeid = dataBean.getKindid();
							}
							addNumberField(dataBean, typeid, dataBean.getKindid());
							break;
						case 7:
							addSelectField(dataBean);
							break;
						case 8:
							if (typeid == -1) {
								typeid = dataBean.getKindid();
							}
							addRequiredTextField(dataBean, typeid, dataBean.getKindid());
							break;
						case 9:
							if (typeid == -1) {
								typeid = dataBean.getKindid();
							}
							addLengthTextField(dataBean, typeid, dataBean.getKindid());
							break;
						case 10:
							if (typeid == -1) {
								typeid = dataBean.getKindid();
							}
							addTextField(dataBean, typeid, dataBean.getKindid());
							break;
					}
				}
				// With no free-text field, focus goes to the title when a title is required and to
				// the first block otherwise. With one, that field holds focus, and the title and
				// blocks are kept from taking it.
				if (typeid == -1) {
					if (AppConfig2.getInstance().getTitleRequired() == 1) {
						edit_forumPublishTitle.setFocusable(true);
						edit_forumPublishTitle.setFocusableInTouchMode(true);
						edit_forumPublishTitle.requestFocus();
						edit_forumPublishTitle.findFocus();
						imgTextAdapter.setFocusFirstItem(false);
						setBottomBarVisible(false);
					} else {
						edit_forumPublishTitle.setFocusable(false);
						imgTextAdapter.setFocusFirstItem(true);
						setBottomBarVisible(true);
					}
				} else {
					edit_forumPublishTitle.setFocusable(false);
					imgTextAdapter.setFocusFirstItem(false);
					setBottomBarVisible(false);
				}
				imgTextAdapter.notifyDataSetChanged();
				// Each known type adds a row, so an empty container here means only unknown types
				// were listed; the divider is hidden and the keyboard may open.
				if (ll_classify_info.getChildCount() == 0) {
					v_classify_divider.setVisibility(View.GONE);
					getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE | WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
				} else {
					v_classify_divider.setVisibility(View.VISIBLE);
					getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE | WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Creates the confirm dialog, sets up the emoji toggle, fills in the section name and restored
	 * title, and connects the emoji pager to its indicator.
	 */
	private void initViewState() {
		confirmDialog = new ConfirmDialog(context);

		initFaceAndTitle();
		publish_forum_title.setText(fname);
		edit_forumPublishTitle.setText(forumTitle);
		LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
		linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
		emojiViewpager.setAdapter(emojiAdapter);
		circleIndicator.setViewPager(emojiViewpager);

	}

	private void bindPublishClick() {
		tv_forum_publish.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// While MyApplication reports a compression in progress, the post is not sent. The
				// flag is cleared on compression success or failure and when the composer closes.
				if (MyApplication.getInstance().isComressing()) {
					Toast.makeText(context, "视频正在处理中", Toast.LENGTH_LONG).show();

				} else {
					hideSoftKeyboard();
					submitPublish();
				}
			}
		});
	}

	/**
	 * Hides the emoji panel at start and makes the face button toggle it, tinting the button with
	 * the accent colour while the panel is open; each toggle also hides the keyboard.
	 */
	private void initFaceAndTitle() {
		//默认隐藏表情
		linFace.setVisibility(View.GONE);

		//显示或隐藏表情
		imgFace.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if (linFace.getVisibility() == View.VISIBLE) {
					imgFace.setColorFilter(ContextCompat.getColor(context, R.color.color_999999));
					linFace.setVisibility(View.GONE);
				} else {
					imgFace.setColorFilter(ContextCompat.getColor(context, R.color.color_vice));
					linFace.setVisibility(View.VISIBLE);
				}
				hideSoftKeyboard();
			}
		});
		//点击标题时隐藏表情
		hideFaceOnClick(edit_forumPublishTitle);
	}

	/**
	 * Bound by ButterKnife for the close button, the @ button, the add-block row and the section
	 * title.
	 */
	@OnClick({R.id.rl_finish, R.id.img_at, R.id.ll_add_imgtxt, R.id.publish_forum_title})
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.rl_finish:
				// Goes through the overridden finish, so unpublished content gets the save-draft
				// prompt.
				finish();
				break;
			case R.id.img_at:
				hideSoftKeyboard();
				// The block index is sent as a string and comes back as the ContactHeader name;
				// the cursor offset tells where the mention goes. focusedEditText must already be
				// set by a focus event.
				UrlOpener.openAtContacts(context, String.valueOf(focusedPosition), focusedEditText.getSelectionStart());
				break;
			case R.id.ll_add_imgtxt:
				if (linFace.getVisibility() == View.VISIBLE) {
					linFace.setVisibility(View.GONE);
					imgFace.setColorFilter(ContextCompat.getColor(context, R.color.color_999999));
				}
				// Nine blocks is the limit; a tap at that point only shows a toast.
				if (addImgTexts.size() >= 9) {
					Toast.makeText(this, getResources().getString(R.string.forum_image_max), Toast.LENGTH_LONG).show();
				} else {
					AddImgTextEntity addImgTextEntity = new AddImgTextEntity();
					imgTextAdapter.addItem(addImgTextEntity);
					// Posted so the scroll runs after the new block has been laid out.
					handler.post(new Runnable() {
						@Override
						public void run() {
							try {
								sv_root.fullScroll(View.FOCUS_DOWN);
							} catch (Exception e) {
							}
						}
					});
				}
				hideSoftKeyboard();
				break;
			case R.id.publish_forum_title:
				Intent intent = new Intent(context, ForumPublishSelectActivity.class);
				intent.putExtra("fid", fid);
				// has_classify is 1 only when a sort type with a nonzero sortid is active.
				intent.putExtra("has_classify", (sortType == null || sortType.getSortid() == 0) ? 0 : 1);
				startActivity(intent);
				break;
		}
	}

	/**
	 * Final check before publishing, run over classifyInfos in order. A required field with an
	 * empty value stops the loop at once; other failures set pass to false but the loop continues,
	 * so several toasts can appear. An unexpected exception shows the generic publish-failed
	 * message and returns false. With no fields it returns true.
	 */
	private boolean validateClassifyFields() {
		try {
			if (classifyInfos != null && classifyInfos.size() > 0) {
				int size = classifyInfos.size();
				boolean pass = true;
				for (int i = 0; i < size; i++) {
					ClassifyInfoEntity classifyInfo = classifyInfos.get(i);
					int required = classifyInfo.getRequired();
					String select = classifyInfo.getSelect();
					// Image fields are exempt here because their value lives in image, not select;
					// the image case below checks them.
					if (required == 1 && StringUtils.isEmpty(select) && !"image".equals(classifyInfo.getType())) {
						Toast.makeText(this, classifyInfo.getName()
								+ getResources().getString(R.string.forum_message_not_null), Toast.LENGTH_LONG).show();
						pass = false;
						// Leaves the loop, so only the first missing required field is reported.
						break;
					}
					int fieldType;
					String type = classifyInfo.getType();
					// These codes differ from the ones in buildClassifyFields. Only types with a
					// format rule get a code; the rest map to -1 and pass.
					switch (type) {
						case "number":
							fieldType = 2;
							break;
						case "textarea":
							fieldType = 4;
							break;
						case "url":
							fieldType = 5;
							break;
						case "text":
							fieldType = 3;
							break;
						case "email":
							fieldType = 0;
							break;
						case "image":
							fieldType = 6;
							break;
						case "range":
							fieldType = 1;
							break;
						default:
							fieldType = -1;
							break;
					}
					switch (fieldType) {//需要校验输入内容的类型
						case 0:
							// An empty optional value skips the format rule, and continue moves on
							// to the next field.
							if (StringUtils.isEmpty(select)) {
								continue;
							}
							boolean email = StringUtils.isEmail(select);
							if (!email) {
								Toast.makeText(this,
										getResources().getString(R.string.forum_message_email), Toast.LENGTH_LONG).show();
								pass = false;
							}
							break;
						case 1:
						case 2:
							try {
								// maxlength holds "min,max" for numeric fields. With "0,100" only
								// the upper bound applies, "5,0" checks only the lower bound, and
								// "5,100" checks both. A value without a comma throws on split[1],
								// which is caught and leaves min set and max empty.
								String maxlength = classifyInfo.getMaxlength();
								String min = "";
								String max = "";
								try {
									if (!StringUtils.isEmpty(maxlength)) {
										String[] split = maxlength.split(",");
										min = split[0];
										max = split[1];
									}
								} catch (Exception e) {
									e.printStackTrace();
								}
								if (StringUtils.isEmpty(min)) {
									min = "";
								}
								if (StringUtils.isEmpty(max)) {
									max = "";
								}
								if (StringUtils.isEmpty(select)) {
									continue;
								}
								boolean is = false;
								// Upper bound only: a value that isGreater than max fails.
								if (("0".equals(min)) && !"0".equals(max)) {
									is = StringUtils.isGreater(select, max);
									if (is) {
										Toast.makeText(this, classifyInfo.getName()
												+ getResources().getString(R.string.forum_message_range_max) + max, Toast.LENGTH_SHORT).show();
										pass = false;
										// Leaves the switch only; the loop goes on with pass
										// already false.
										break;
									} else {
										continue;
									}
								} else if (!"0".equals(min) &&
										("0".equals(max))) {
									is = StringUtils.isGreater(select, min);
									if (!is) {
										Toast.makeText(this, classifyInfo.getName()
												+ getResources().getString(R.string.forum_message_range_min) + min, Toast.LENGTH_SHORT).show();
										pass = false;
									} else {
										continue;
									}
									break;
								} else if (!"0".equals(min)) {
									boolean min_is = StringUtils.isGreater(select, min);
									boolean max_is = StringUtils.isGreater(select, max);
									if (!min_is || max_is) {
										pass = false;
										Toast.makeText(this, classifyInfo.getName()
												+ "必须在最小值" + min + "" + max + "", Toast.LENGTH_SHORT).show();
										break;
									}
								}
							} catch (Exception e) {
								e.printStackTrace();
								continue;
							}
							break;
						// Textarea: the character count must not exceed the integer in maxlength,
						// so 120 characters against "100" fails. A non-numeric maxlength throws
						// into the outer catch.
						case 4:
							if (!StringUtils.isEmpty(classifyInfo.getSelect())) {
								int length = classifyInfo.getSelect().length();
								String s = classifyInfo.getMaxlength();
								if (!StringUtils.isEmpty(s)) {
									int max_length = Integer.valueOf(s);
									if (length > max_length) {
										Toast.makeText(this,
												classifyInfo.getName() + "最大不能超过" + max_length + "", Toast.LENGTH_SHORT).show();
										pass = false;
									}
								}
							}
							break;
						// Text fields use the same length rule as textarea.
						case 3:
							if (!StringUtils.isEmpty(classifyInfo.getSelect())) {
								int length = classifyInfo.getSelect().length();
								String s = classifyInfo.getMaxlength();
								if (!StringUtils.isEmpty(s)) {
									int max_length = Integer.valueOf(s);
									if (length > max_length) {
										Toast.makeText(this,
												classifyInfo.getName() + "最大不能超过" + max_length + "", Toast.LENGTH_SHORT).show();
										pass = false;
									}
								}
							}
							break;
						// URL: a non-empty value must pass StringUtils.isUrl.
						case 5:
							if (StringUtils.isEmpty(select)) {
								continue;
							}
							boolean validUrl = StringUtils.isUrl(select);
							if (!validUrl) {
								pass = false;
								Toast.makeText(this, getResources().getString(R.string.forum_message_url), Toast.LENGTH_SHORT).show();
							}
							break;
						// A required image field fails until an uploaded image has been attached
						// through the classification image key event.
						case 6:
							if (required == 1) {
								ClassifyInfoEntity.ImageData image = classifyInfo.getImage();
								if (image == null) {
									pass = false;
									Toast.makeText(this, getResources().getString(R.string.forum_message_image_not_null),
											Toast.LENGTH_SHORT).show();
								}
							}
							break;
					}
				}
				return pass;
			}
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			Toast.makeText(getApplicationContext(), getResources().getString(R.string.forum_message_publish_fail), Toast.LENGTH_LONG).show();
			return false;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
			case REQUEST_CODE_ADD_PHOTO:
			case REQUEST_CODE_PHOTO:
			case REQUEST_CODE_TAKE_PHOTO:
				if (data != null) {
					int back_position = data.getIntExtra(BACK_POSITION, -1);
					// CURSOR_INDEX is where the block's text cursor was, defaulting to 0;
					// orientation defaults to 1 and feeds the video size computation.
					int cursor_index = data.getIntExtra("CURSOR_INDEX", 0);
					orientation = data.getIntExtra("orientation", 1);
					setImagesAtPosition(back_position, cursor_index);
				}
				break;
			case REQUEST_CODE_CLASSIFY_PHOTO:
				if (data != null) {
					int classifyInfoBackPosition = data.getIntExtra(BACK_OPTIONID, -1);
					if (classifyInfoBackPosition != -1) {
						// BACK_OPTIONID is the field's kindid, the same key addImageField used in
						// classifyViews.
						RecyclerView recyclerView = (RecyclerView) classifyViews.get(classifyInfoBackPosition);
						if (recyclerView != null) {
							ClassifyImageAdapter imageAdapter = (ClassifyImageAdapter) recyclerView.getAdapter();
							if (imageAdapter != null) {
								// Only the first selected path is sent for upload; it is read
								// before the shared selection list is cleared, while the adapter
								// receives the full list.
								String s = MyApplication.getmSeletedImg().get(0);
								imageAdapter.addImages(MyApplication.getmSeletedImg());
								MyApplication.getmSeletedImg().clear();
								// Upload type 10 with option_id lets the result be matched back to
								// this field's kindid.
								Intent i = new Intent(context, UpLoadService.class);
								i.putExtra("type", 10);//分类信息图片，上传到七牛
								i.putExtra("option_id", classifyInfoBackPosition);
								i.putExtra("classify_image", s);
								startService(i);
							}
						}

					}
				}

				break;
			default:
				break;
		}
	}

	/**
	 * Replaces the image list of the block at position with the paths in MyApplication's shared
	 * selection, refreshes that block through the handler, and rebuilds the global list of all
	 * image URLs. A position of -1 does nothing.
	 */
	private void setImagesAtPosition(int position, int cursor_index) {
		if (position != -1) {
			// When the selection count equals the attachment limit, the old list's trailing add
			// tile is removed.
			if (MyApplication.getmSeletedImg().size() == AppConfig2.getInstance().getMaxAttachmentNum()) {
				List<ForumQiNiuKeyEntity> imgList = addImgTexts.get(position).getImagePath();
				ForumQiNiuKeyEntity addEntity = imgList.get(imgList.size() - 1);
				if (addEntity.getUrl().equals(ADD)) {
					imgList.remove(addEntity);
				}
			}
			List<ForumQiNiuKeyEntity> addImgs = new ArrayList<>();
			for (int i = 0; i < MyApplication.getmSeletedImg().size(); i++) {
				String s = MyApplication.getmSeletedImg().get(i);
				ForumQiNiuKeyEntity entity = new ForumQiNiuKeyEntity();
				// Files ending in .mp4 become type 1 with the last computed video size; every
				// other file is type 0.
				if (s.endsWith(".mp4")) {
					entity.setWidth(imageWidth);
					entity.setHeight(imageHeight);
					entity.setType(1);
				} else {
					entity.setType(0);
				}
				entity.setUrl(s);
				addImgs.add(entity);
			}
			addImgTexts.get(position).setImagePath(addImgs);
			imgTextAdapter.insertMention("", 0, cursor_index);
			// The refresh goes through the handler, so it runs after this result has been fully
			// applied.
			Message message = new Message();
			message.what = MSG_REFRESH_IMAG;
			message.arg1 = position;
			handler.sendMessage(message);
			// Rebuilt from every block with add tiles excluded, so it matches the current blocks.
			MyApplication.getAllImageList().clear();
			for (int j = 0; j < addImgTexts.size(); j++) {
				List<ForumQiNiuKeyEntity> imagePath = addImgTexts.get(j).getImagePath();
				for (int k = 0; k < imagePath.size(); k++) {
					if (!imagePath.get(k).getUrl().equals(ADD)) {
						MyApplication.getAllImageList().add(imagePath.get(k).getUrl());
					}
				}
			}
		}
	}

	/**
	 * Focuses the last reported text box and forces the keyboard open, closing the emoji panel. It
	 * does nothing until a focus event has set focusedEditText.
	 */
	private void showKeyboard() {
		try {
			if (focusedEditText != null) {
				focusedEditText.requestFocus();
				InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
				imm.showSoftInput(focusedEditText, InputMethodManager.SHOW_FORCED);
				imgFace.setColorFilter(ContextCompat.getColor(context, R.color.color_999999));
				linFace.setVisibility(View.GONE);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Hiding needs a window token from this window, and the toolbar supplies it.
	 */
	private void hideSoftKeyboard() {
		InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(toolbar.getWindowToken(), 0);
	}

	@Override
	protected void onDestroy() {
		if (keyboardWatcher != null) {
			keyboardWatcher.release();
		}
		hideSoftKeyboard();//避免销毁后键盘仍然存在
		super.onDestroy();
		MyApplication.removemSeletedImg();
		MyApplication.getBus().unregister(this);
		AppConfig2.getInstance().removeBaseSettingListener(this);
		MyApplication.getAllImageList().clear();
		if (locationClient != null) {
			locationClient.stop();
			locationClient = null;
		}
	}

	@Override
	public void finish() {
		if (published) {
			closePublish();
		} else {
			confirmSaveDraft();
		}
		// The compression flag is cleared even while the prompt is still open.
		MyApplication.getInstance().setComressing(false);
		hideSoftKeyboard();
	}

	/**
	 * Decides whether closing needs a prompt. With no text in any block and no block holding more
	 * than one image entry, it closes at once; otherwise the dialog offers to save. OK saves a
	 * draft, Cancel discards it, and an exception closes without saving.
	 */
	private void confirmSaveDraft() {
		try {
			String inputContent = null;
			boolean hasMultiImages = false;


			if (addImgTexts != null && addImgTexts.size() > 0) {
				for (int i = 0; i < addImgTexts.size(); i++) {
					AddImgTextEntity addImgTextEntity = addImgTexts.get(i);
					// inputContent ends up as the first non-empty block text; for example, blocks
					// "" and "hi" give "hi".
					String s = addImgTextEntity.getInputContent();
					if (!StringUtils.isEmpty(s)) {
						inputContent = s;
						break;
					}
				}
				// A single block with one image entry clears the shared selection list.
				if (addImgTexts.size() == 1) {
					if (addImgTexts.get(0).getImagePath().size() == 1) {
						MyApplication.getmSeletedImg().clear();
					}
				}
				for (int i = 0, size = addImgTexts.size(); i < size; i++) {
					AddImgTextEntity addImgTextEntity = addImgTexts.get(i);
					if (addImgTextEntity.getImagePath().size() > 1) {
						hasMultiImages = true;
						break;
					}
				}
			}
			if (StringUtils.isEmpty(inputContent) && !hasMultiImages) {
				closePublish();
				return;
			} else {
				confirmDialog.showInfo(context.getString(R.string.publish_finish_remind_draft),
						context.getString(R.string.ok), context.getString(R.string.cancel));
				confirmDialog.getConfirmButton().setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// For a failed post, a new draft is written only when something changed.
						// First the old draft linked through editCid is removed, along with its
						// items, image rows, theme types and any post row its pid points to.
						if (editingFailed) {
							if (hasUnsavedChanges()) {
								DraftService.deleteFailedItems(editEntityId);
								List<AddImgTextEntity> addImgTextEntities = DraftService.getDraftItems(Long.valueOf(editCid));
								if (addImgTextEntities != null && addImgTextEntities.size() > 0) {
									for (AddImgTextEntity addImgTextEntity : addImgTextEntities) {
										DraftService.deleteImagePaths(addImgTextEntity.getId());
									}
								}
								MyDraftEntity entity = DraftService.getDraft(Long.valueOf(editCid));
								if (entity.getPid() != -1) {
									new com.activeandroid.query.Delete().from(Forum_PublishEntity.class).where(" uid = ? and id = ?", UserSession.getInstance().getUid(), entity.getPid()).execute();
								}
								DraftService.deleteDraftItems(Long.valueOf(editCid));
								DraftService.deleteDraft(Long.valueOf(editCid));
								DraftService.deleteThemeTypes(fid, entity.getId() + "");
								// -1 saves a plain draft that is not linked to any post row.
								saveDraft(Long.valueOf(-1), 0);
							}
						} else {
							saveDraft(Long.valueOf(-1), 0);
						}
						// Storing the sort type lets the draft reopen with the same classification
						// fields.
						if (sortType != null) {
							String classifyTypes = JSON.toJSONString(sortType);
							AppConfig.getInstance().setSortTypeJson(classifyTypes);
						}
						closePublish();
						Toast.makeText(context, "", Toast.LENGTH_SHORT).show();
						// An edit of a failed post posts an OffsetHolder with the tab index the
						// composer was opened from.
						if (editingFailed) {
							OffsetHolder holder = new OffsetHolder();
							holder.setTabIndex(tagTab);
							MyApplication.getBus().post(holder);
						}
					}

				});
				confirmDialog.getCancelButton().setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Cancel discards: an edited draft is deleted, the stored sort type is
						// cleared unless a failed post is being edited, and compressed temp videos
						// are removed.
						deleteEditedDraft();
						if (!editingFailed) {
							AppConfig.getInstance().setSortTypeJson("");
						}
						deleteTempVideos();
						closePublish();
					}
				});
			}
		} catch (Exception e) {
			closePublish();
		}

	}

	//删除压缩产生的视频
	private void deleteTempVideos() {
		// Deletes only video entries whose URL ends in comp.mp4, the suffix compressVideo gives
		// its output, so files compressVideo did not produce are not touched.
		try {
			List<String> videoList = new ArrayList<>();
			for (int i = 0; i < addImgTexts.size(); i++) {
				AddImgTextEntity addImgTextEntity = addImgTexts.get(i);
				List<ForumQiNiuKeyEntity> imagePath = addImgTextEntity.getImagePath();
				for (int j = 0; j < imagePath.size(); j++) {
					ForumQiNiuKeyEntity forumQiNiuKeyEntity = imagePath.get(j);
					int type = forumQiNiuKeyEntity.getType();
					if (type == 1) {
						String url = forumQiNiuKeyEntity.getUrl();
						if (url.endsWith("comp.mp4")) {
							videoList.add(url);
						}
					}
				}
			}
			for (int i = 0; i < videoList.size(); i++) {
				String path = videoList.get(i).replace("file://", "");
				FileUtil.deleteFile(path);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void closePublish() {
		// The real close path: dismisses the prompt, clears the compression flag, optionally
		// restores the main screen and calls the platform finish.
		if (confirmDialog.isShowing()) {
			confirmDialog.dismiss();
		}
		MyApplication.getInstance().setComressing(false);
		if (backToMain) {
			// MainTabActivity is started only when this is the sole activity in ActivityStack2, so
			// closing the last activity opens the main screen.
			if (ActivityStack2.getInstance().getActivityCount() == 1) {
				Intent intent = new Intent(context, MainTabActivity.class);
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(intent);
			}
		}
		super.finish();
		// A webview caller is told about an unpublished close through a HeaderPair carrying its
		// tag and function name.
		if (fromWebview) {
			if (!published) {
				MyApplication.getBus().post(new HeaderPair(tag + "", functionName));
			}
		}
	}

	@Override
	public void onBackPressed() {
		confirmSaveDraft();
	}

	/**
	 * Writes the current blocks as a draft and returns its id. draftId -1 means a plain draft; any
	 * other value is a post row id. drapFailed 1 stamps each block with publishId as its failId.
	 */
	private Long saveDraft(Long draftId, int drapFailed) {
		List<AddImgTextEntity> addImgTextEntities = new ArrayList<>();
		// The blocks are copied before deleteEditedDraft runs.
		for (int i = 0; i < addImgTexts.size(); i++) {
			AddImgTextEntity entity = new AddImgTextEntity();
			AddImgTextEntity addImgTextEntity = addImgTexts.get(i);
			entity.setPosition(addImgTextEntity.getPosition());
			entity.setDraftId(addImgTextEntity.getDraftId());
			entity.setImagePath(addImgTextEntity.getImagePath());
			entity.setInputContent(addImgTextEntity.getInputContent());
			entity.setHintName(addImgTextEntity.getHintName());
			entity.setUid(addImgTextEntity.getUid());
			entity.setFailId(addImgTextEntity.getFailId());
			entity.setAtUids(addImgTextEntity.getAtUids());
			entity.setAtUidsInt(addImgTextEntity.getAtUidsInt());
			entity.setAtContent(addImgTextEntity.getAtContent());
			addImgTextEntities.add(entity);
		}
		// The draft being edited is removed first, so saving replaces it instead of adding a
		// second one.
		deleteEditedDraft();
		String imagUrl = "";
		String inputContent = "";
		String atContent = "";
		int coverType = 0;
		if (addImgTextEntities.size() > 0) {

			// The cover is the first image of the first block unless that is the add tile; a .mp4
			// cover sets coverType 1.
			if (addImgTextEntities.get(0).getImagePath().size() > 0 &&
					addImgTextEntities.get(0).getImagePath().get(0) != null &&
					!ADD.equals(addImgTextEntities.get(0).getImagePath().get(0).getUrl())) {
				imagUrl = addImgTextEntities.get(0).getImagePath().get(0).getUrl();
				if (imagUrl.endsWith(".mp4")) {
					coverType = 1;
				}
			}
			inputContent = addImgTextEntities.get(0).getInputContent();
			atContent = addImgTextEntities.get(0).getAtContent();
		}

		String forumtitle = edit_forumPublishTitle.getText().toString().trim();
		Long savedDraftId = DraftService.saveDraft(UserSession.getInstance().getUid() + "", forumtitle, inputContent, atContent, 0, fid, fname, imagUrl, coverType, drapFailed, draftId,
				0, "", "", "", false, false, null);
		// Links the post row to its draft copy through cid, which loadGlobalAd later reads back as
		// editCid.
		if (draftId != -1) {
			new Update(Forum_PublishEntity.class).set("cid = ?", savedDraftId).where("Id = ?", draftId).execute();
		}
		// Theme, block and image rows are written in one transaction; endTransaction in finally
		// rolls back if setTransactionSuccessful was not reached.
		com.activeandroid.ActiveAndroid.beginTransaction();
		try {
			if (themeType != null) {
				List<ThemeTypeEntity.TypesBean> types = themeType.getTypes();
				if (types != null && types.size() > 0) {
					for (int i = 0; i < types.size(); i++) {
						ThemeTypeEntity.TypesBean typesBean = types.get(i);
						ThemeTypeEntity.TypesBean themeType = new ThemeTypeEntity.TypesBean();
						themeType.setRequired(typesBean.getRequired());
						themeType.setSelect(typesBean.isSelect());
						themeType.setFid(typesBean.getFid());
						// pid carries the draft id, which loadGlobalAd uses to find these themes
						// again.
						themeType.setPid(savedDraftId + "");
						themeType.setTypeid(typesBean.getTypeid());
						themeType.setTypename(typesBean.getTypename());
						themeType.setUid(UserSession.getInstance().getUid() + "");
						themeType.save();
					}
				}
			}
			for (int i = 0, size = addImgTextEntities.size(); i < size; i++) {
				AddImgTextEntity addImgTextEntity = addImgTextEntities.get(i);
				AddImgTextEntity textEntity = new AddImgTextEntity();
				textEntity.setDraftId(savedDraftId);
				if (drapFailed == 1) {
					textEntity.setFailId(publishId);
				} else {
					textEntity.setFailId(-1L);
				}
				textEntity.setUid(UserSession.getInstance().getUid() + "");
				textEntity.setInputContent(addImgTextEntity.getInputContent());
				textEntity.setAtContent(addImgTextEntity.getAtContent());
				// The block is saved before its images, so getId() below has the row id to link
				// them to.
				textEntity.save();
				List<ForumQiNiuKeyEntity> imagePath = addImgTextEntity.getImagePath();
				if (imagePath != null && imagePath.size() > 0) {
					ForumQiNiuKeyEntity forumQiNiuKeyEntity = imagePath.get(imagePath.size() - 1);
					// The trailing add tile is dropped, so only real media is stored.
					if (ADD.equals(forumQiNiuKeyEntity.getUrl())) {
						imagePath.remove(forumQiNiuKeyEntity);
					}
					for (int j = 0, jSize = imagePath.size(); j < jSize; j++) {
						ForumQiNiuKeyEntity imagPathEntity = imagePath.get(j);
						ForumQiNiuKeyEntity savedImageEntity = new ForumQiNiuKeyEntity();
						savedImageEntity.setItemId(textEntity.getId());//与AddImgTextEntity建立一对多
						savedImageEntity.setPosition(imagPathEntity.getPosition());
						savedImageEntity.setUrl(imagPathEntity.getUrl());
						savedImageEntity.setHeight(imagPathEntity.getHeight());
						savedImageEntity.setWidth(imagPathEntity.getWidth());
						savedImageEntity.setType(imagPathEntity.getType());
						savedImageEntity.setUid(UserSession.getInstance().getUid() + "");
						savedImageEntity.save();
					}
				}
			}
			com.activeandroid.ActiveAndroid.setTransactionSuccessful();
		} finally {
			com.activeandroid.ActiveAndroid.endTransaction();
		}
		return savedDraftId;
	}

	//删除本地草稿
	private void deleteEditedDraft() {
		// Runs only when a draft with a database id is being edited. It removes that draft's image
		// rows, items and the draft itself, plus a post row and theme types when its pid links a
		// post.
		if (editingDraft) {
			if (draft.getId() != null) {
				List<AddImgTextEntity> addImgTextEntities = DraftService.getDraftItems(draft.getId());
				if (addImgTextEntities != null && addImgTextEntities.size() > 0) {
					for (AddImgTextEntity addImgTextEntity : addImgTextEntities) {
						DraftService.deleteImagePaths(addImgTextEntity.getId());
					}
				}
				MyDraftEntity entity = DraftService.getDraft(draft.getId());
				if (entity != null) {
					if (entity.getPid() != -1) {
						new com.activeandroid.query.Delete().from(Forum_PublishEntity.class).where(" uid = ? and id = ?", UserSession.getInstance().getUid(), entity.getPid()).execute();
						DraftService.deleteThemeTypes(fid, entity.getId() + "");
					}
				}
				DraftService.deleteDraftItems(draft.getId());
				DraftService.deleteDraft(draft.getId());
			}

		}
	}

	/**
	 * Receives results posted on the event bus, told apart by caption: select results from the
	 * picker screens, focus and emoji events from the content list, and upload outcomes.
	 */
	public void onEvent(ForumListViewState forumListViewState) {
		ll_classify_info.setFocusable(true);
		if ("mu_commite".equals(forumListViewState.getCaption())) {
			List<String> keys = forumListViewState.getNames();
			List<String> showKeys = forumListViewState.getOptionIds();
			// selectedOptions is replaced so the multi-select screen reopens with this choice.
			selectedOptions.clear();//清除上次选择
			selectedOptions.addAll(keys);
			TextView textView = (TextView) classifyViews.get(forumListViewState.getKindId());
			StringBuilder key = new StringBuilder();
			StringBuilder showkey = new StringBuilder();
			// Names are joined for display and ids for the stored value; for example, names A and
			// B with ids 3 and 7 show "A,B" and store "3,7".
			for (int i = 0, size = keys.size(); i < size; i++) {
				if (i == keys.size() - 1) {
					key.append(keys.get(i));
					showkey.append(showKeys.get(i));
				} else {
					key.append(keys.get(i));
					key.append(",");
					showkey.append(showKeys.get(i));
					showkey.append(",");
				}
			}
			textView.setText(key.toString());
			updateClassifyValue(showkey.toString(), forumListViewState.getDataBean());
		} else if ("single_select".equals(forumListViewState.getCaption())) {//单选
			// Radio results find their view by getPosition(); the other select results use
			// getKindId().
			TextView textView = (TextView) classifyViews.get(forumListViewState.getPosition());
			textView.setText(forumListViewState.getToken());
			updateClassifyValue(forumListViewState.getOptionId(), forumListViewState.getSortType());
		} else if ("mu_lev_select".equals(forumListViewState.getCaption())) {//二级分类
			TextView textView = (TextView) classifyViews.get(forumListViewState.getKindId());
			textView.setText(forumListViewState.getToken());
			updateClassifyValue(forumListViewState.getOptionId(), forumListViewState.getDataBean());
		} else if ("type_focus".equals(forumListViewState.getCaption())) {//获取焦点更新标题和输入框，和表情图片等View
			try {
				boolean selected = forumListViewState.isSelected();
				// A content block gaining focus shows the bottom bar and closes the emoji panel;
				// losing focus hides the bar.
				if (selected) {
					setBottomBarVisible(true);
					if (linFace.getVisibility() == View.VISIBLE) {
						linFace.setVisibility(View.GONE);
						imgFace.setColorFilter(ContextCompat.getColor(context, R.color.color_999999));
					}
				} else {
					setBottomBarVisible(false);
				}
				focusedEditText = forumListViewState.getView();
				focusedPosition = forumListViewState.getColumns();
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else if ("type_emoji".equals(forumListViewState.getCaption())) {//选中表情
			if (focusedEditText != null) {
				// The last cell of the emoji grid deletes, and every other cell inserts its item.
				// With 21 items, column 20 deletes and column 5 inserts item 5.
				if (forumListViewState.getColumns() + 1 != forumListViewState.getItems().size()) {
					EmojiInputUtil.insertEmoji(focusedEditText, (EmojiItem) forumListViewState.getAdapterView().getAdapter().getItem(forumListViewState.getColumns()));
				} else {
					EmojiInputUtil.deleteEmoji(focusedEditText);
				}
			}
		} else if ("classify_qiniu_image_key".equals(forumListViewState.getCaption())) {
			ForumQiNiuKeyEntity entity = forumListViewState.getQiniuKey();
			for (int i = 0, size = classifyInfos.size(); i < size; i++) {
				ClassifyInfoEntity classifyInfo = classifyInfos.get(i);
				// The uploaded image's position holds the kindid sent as option_id. The matching
				// entry gets the image that the image case of validateClassifyFields checks.
				if (classifyInfo.getKindid() == entity.getPosition()) {
					ClassifyInfoEntity.ImageData image = new ClassifyInfoEntity.ImageData();
					image.setUrl(entity.getUrl());
					image.setWidth(entity.getWidth());
					image.setHeight(entity.getHeight());
					classifyInfo.setImage(image);
				}
			}
		} else if ("type_hide_emoji".equals(forumListViewState.getCaption())) {
			linFace.setVisibility(View.GONE);
			imgFace.setColorFilter(ContextCompat.getColor(context, R.color.color_999999));
		} else if ("qiniu_image_fail".equals(forumListViewState.getCaption())) {

			// Upload failure: the draft saved with the post gets state 0, and the spinner is
			// closed if it is showing.
			DraftService.setDraftState(0, localDraftId);//处理发帖失败
			Toast.makeText(getApplicationContext(), "发布帖子失败", Toast.LENGTH_SHORT).show();
			if (progressDialog.isShowing()) {
				progressDialog.dismiss();
			}

		} else if ("TYPE_FIRST_ITEM".equals(forumListViewState.getCaption())) {//第一个item获取焦点
			focusedEditText = forumListViewState.getView();
			focusedPosition = 0;
		}
	}

	/**
	 * Builds the row for a url field (code 10): a text input whose value is copied into
	 * classifyInfos on every change and checked with isUrl when focus leaves.
	 */
	private void addTextField(final SortTypeEntity.DataBean dataBean, int typeid, int kindid) {
		View textView = inflater.inflate(R.layout.layout_classify_info_text, ll_classify_info, false);
		TextView tv_num = (TextView) textView.findViewById(R.id.tv_num);
		TextView tvNotNull = (TextView) textView.findViewById(R.id.tv_not_null);
		final EditText textEdit = (EditText) textView.findViewById(R.id.et_num_content);
		textEdit.setInputType(InputType.TYPE_CLASS_TEXT);
		textEdit.setHint(dataBean.getDesc());
		// Only the first free-text field receives a typeid equal to its kindid, so only it
		// requests focus.
		if (typeid == kindid) {
			textEdit.setFocusable(true);
			textEdit.setFocusableInTouchMode(true);
			textEdit.requestFocus();
			textEdit.findFocus();
		}
		tv_num.setText(dataBean.getName());
		if (dataBean.getRequired() == 1) {
			tvNotNull.setVisibility(View.VISIBLE);
		} else {
			tvNotNull.setVisibility(View.GONE);
		}
		// Listener order matters: a view keeps one click listener and one focus listener, so the
		// ones set further down replace those that hideFaceOnClick installs.
		hideFaceOnClick(textEdit);
		ll_classify_info.addView(textView);
		final ClassifyInfoEntity classifyInfo = new ClassifyInfoEntity();
		classifyInfo.setType(dataBean.getType());
		classifyInfo.setKindid(dataBean.getKindid());
		classifyInfo.setIdentifier(dataBean.getIdentifier());
		classifyInfo.setName(dataBean.getName());
		classifyInfo.setMaxlength(dataBean.getMaxlength());
		classifyInfo.setRequired(dataBean.getRequired());
		// Registered at build time with no value, so updateClassifyValue finds it by kindid.
		classifyInfos.add(classifyInfo);
		textEdit.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				updateClassifyValue(s.toString(), dataBean);
			}
		});
		textEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				// Checks on losing focus only warn with a toast; validateClassifyFields is what
				// blocks publishing.
				if (!hasFocus) {
					int selectNum = textEdit.getText().length();
					if (dataBean.getRequired() == 1 && selectNum == 0) {
						Toast.makeText(ForumPublishActivity.this, dataBean.getName() +
								getResources().getString(R.string.forum_message_not_null), Toast.LENGTH_SHORT).show();
						return;
					}
					boolean validUrl = StringUtils.isUrl(textEdit.getText().toString());
					if (!validUrl) {
						Toast.makeText(ForumPublishActivity.this,
								getResources().getString(R.string.forum_message_url), Toast.LENGTH_SHORT).show();
					}
				} else {
					// -1 marks that no content block is focused, and the bottom bar is hidden
					// while a field is being edited.
					focusedPosition = -1;
					setBottomBarVisible(false);
				}
			}
		});
		bindFocusClick(textEdit);
	}

	/**
	 * Builds a textarea row. When focus leaves, a required empty value warns, and so does a length
	 * above the integer in maxlength, such as 150 characters against "100".
	 */
	private void addLengthTextField(final SortTypeEntity.DataBean dataBean, int typeid, int kindid) {
		View textView = inflater.inflate(R.layout.layout_classify_info_text, ll_classify_info, false);
		TextView tv_num = (TextView) textView.findViewById(R.id.tv_num);
		TextView tvNotNull = (TextView) textView.findViewById(R.id.tv_not_null);
		final EditText textEdit = (EditText) textView.findViewById(R.id.et_num_content);
		textEdit.setInputType(InputType.TYPE_CLASS_TEXT);
		textEdit.setHint(dataBean.getDesc());
		if (typeid == kindid) {
			textEdit.setFocusable(true);
			textEdit.setFocusableInTouchMode(true);
			textEdit.requestFocus();
			textEdit.findFocus();
		}
		tv_num.setText(dataBean.getName());
		if (dataBean.getRequired() == 1) {
			tvNotNull.setVisibility(View.VISIBLE);
		} else {
			tvNotNull.setVisibility(View.GONE);
		}
		hideFaceOnClick(textEdit);
		ll_classify_info.addView(textView);
		final ClassifyInfoEntity classifyInfo = new ClassifyInfoEntity();
		classifyInfo.setType(dataBean.getType());
		classifyInfo.setKindid(dataBean.getKindid());
		classifyInfo.setIdentifier(dataBean.getIdentifier());
		classifyInfo.setName(dataBean.getName());
		classifyInfo.setMaxlength(dataBean.getMaxlength());
		classifyInfo.setRequired(dataBean.getRequired());
		classifyInfos.add(classifyInfo);
		textEdit.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				updateClassifyValue(s.toString(), dataBean);
			}
		});
		textEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (!hasFocus) {
					int selectNum = textEdit.getText().length();
					if (dataBean.getRequired() == 1 && selectNum == 0) {
						Toast.makeText(ForumPublishActivity.this, dataBean.getName() +
								getResources().getString(R.string.forum_message_not_null), Toast.LENGTH_SHORT).show();
						return;
					}
					String max = dataBean.getMaxlength();
					if (!StringUtils.isEmpty(max)) {
						int max_length = Integer.valueOf(max);
						if (selectNum > max_length) {
							Toast.makeText(ForumPublishActivity.this, "最大不能超过" + max_length + "", Toast.LENGTH_SHORT).show();
						}
					}
				} else {
					focusedPosition = -1;
					setBottomBarVisible(false);
				}
			}
		});
		bindFocusClick(textEdit);
	}

	/**
	 * Builds a text row with the same required and length checks as the textarea row.
	 */
	private void addRequiredTextField(final SortTypeEntity.DataBean dataBean, int typeid, int kindid) {
		View textView = inflater.inflate(R.layout.layout_classify_info_text, ll_classify_info, false);
		TextView tv_num = (TextView) textView.findViewById(R.id.tv_num);
		TextView tvNotNull = (TextView) textView.findViewById(R.id.tv_not_null);
		final EditText textEdit = (EditText) textView.findViewById(R.id.et_num_content);
		textEdit.setInputType(InputType.TYPE_CLASS_TEXT);
		textEdit.setHint(dataBean.getDesc());
		if (typeid == kindid) {
			textEdit.setFocusable(true);
			textEdit.setFocusableInTouchMode(true);
			textEdit.requestFocus();
			textEdit.findFocus();
		}
		tv_num.setText(dataBean.getName());
		if (dataBean.getRequired() == 1) {
			tvNotNull.setVisibility(View.VISIBLE);
		} else {
			tvNotNull.setVisibility(View.GONE);
		}
		hideFaceOnClick(textEdit);
		ll_classify_info.addView(textView);
		final ClassifyInfoEntity classifyInfo = new ClassifyInfoEntity();
		classifyInfo.setType(dataBean.getType());
		classifyInfo.setKindid(dataBean.getKindid());
		classifyInfo.setIdentifier(dataBean.getIdentifier());
		classifyInfo.setName(dataBean.getName());
		classifyInfo.setMaxlength(dataBean.getMaxlength());
		classifyInfo.setRequired(dataBean.getRequired());
		classifyInfos.add(classifyInfo);
		textEdit.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				updateClassifyValue(s.toString(), dataBean);
			}
		});
		textEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (!hasFocus) {
					if (dataBean.getRequired() == 1 && StringUtils.isEmpty(textEdit.getText().toString())) {
						Toast.makeText(ForumPublishActivity.this, dataBean.getName() +
								getResources().getString(R.string.forum_message_not_null), Toast.LENGTH_SHORT).show();
						return;
					}
					int length = textEdit.getText().length();
					String max = dataBean.getMaxlength();
					if (!StringUtils.isEmpty(max)) {
						int max_length = Integer.valueOf(max);
						if (length > max_length) {
							Toast.makeText(ForumPublishActivity.this, "最大不能超过" + max_length + "", Toast.LENGTH_SHORT).show();
						}
					}
				} else {
					focusedPosition = -1;
					setBottomBarVisible(false);
				}
			}
		});
		bindFocusClick(textEdit);
	}

	/**
	 * Builds a select row. Tapping opens MultiLevelSelectActivity with this DataBean, and the
	 * choice returns as a mu_lev_select event that finds the display TextView under this kindid.
	 */
	private void addSelectField(final SortTypeEntity.DataBean dataBean) {
		View selectView = inflater.inflate(R.layout.layout_classify_info_select, ll_classify_info, false);
		TextView tv_select = (TextView) selectView.findViewById(R.id.tv_select);
		TextView tvNotNull = (TextView) selectView.findViewById(R.id.tv_not_null);
		RelativeLayout ll_select = (RelativeLayout) selectView.findViewById(R.id.ll_select);
		TextView tv_select_content = (TextView) selectView.findViewById(R.id.tv_select_content);
		tv_select.setText(dataBean.getName());
		tv_select_content.setHint(dataBean.getDesc());
		if (dataBean.getRequired() == 1) {
			tvNotNull.setVisibility(View.VISIBLE);
		} else {
			tvNotNull.setVisibility(View.GONE);
		}
		ll_classify_info.addView(selectView);
		classifyViews.put(dataBean.getKindid(), tv_select_content);
		final ClassifyInfoEntity classifyInfo = new ClassifyInfoEntity();
		classifyInfo.setType(dataBean.getType());
		classifyInfo.setKindid(dataBean.getKindid());
		classifyInfo.setIdentifier(dataBean.getIdentifier());
		classifyInfo.setName(dataBean.getName());
		classifyInfo.setMaxlength(dataBean.getMaxlength());
		classifyInfo.setRequired(dataBean.getRequired());
		classifyInfos.add(classifyInfo);
		ll_select.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(ForumPublishActivity.this, MultiLevelSelectActivity.class);
				intent.putExtra(MU_LEV_SELECT, dataBean);
				startActivity(intent);
			}
		});

	}

	/**
	 * Builds the numeric row used for range fields: a number keyboard, and when focus leaves, the
	 * same min,max rule as validateClassifyFields, parsed from maxlength.
	 */
	private void addNumberField(final SortTypeEntity.DataBean dataBean, int typeid, int kindid) {
		View textView = inflater.inflate(R.layout.layout_classify_info_text, ll_classify_info, false);
		TextView tv_num = (TextView) textView.findViewById(R.id.tv_num);
		TextView tvNotNull = (TextView) textView.findViewById(R.id.tv_not_null);
		final EditText textEdit = (EditText) textView.findViewById(R.id.et_num_content);
		textEdit.setInputType(InputType.TYPE_CLASS_NUMBER);
		textEdit.setHint(dataBean.getDesc());
		if (typeid == kindid) {
			textEdit.setFocusable(true);
			textEdit.setFocusableInTouchMode(true);
			textEdit.requestFocus();
			textEdit.findFocus();
		}
		tv_num.setText(dataBean.getName());
		if (dataBean.getRequired() == 1) {
			tvNotNull.setVisibility(View.VISIBLE);
		} else {
			tvNotNull.setVisibility(View.GONE);
		}
		hideFaceOnClick(textEdit);
		ll_classify_info.addView(textView);
		final ClassifyInfoEntity classifyInfo = new ClassifyInfoEntity();
		classifyInfo.setType(dataBean.getType());
		classifyInfo.setKindid(dataBean.getKindid());
		classifyInfo.setIdentifier(dataBean.getIdentifier());
		classifyInfo.setName(dataBean.getName());
		classifyInfo.setMaxlength(dataBean.getMaxlength());
		classifyInfo.setRequired(dataBean.getRequired());
		classifyInfos.add(classifyInfo);
		textEdit.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				updateClassifyValue(s.toString(), dataBean);
			}
		});
		textEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				try {
					if (!hasFocus) {
						String maxlength = dataBean.getMaxlength();
						String min = "";
						String max = "";
						try {
							if (!StringUtils.isEmpty(maxlength)) {
								String[] split = maxlength.split(",");
								min = split[0];
								max = split[1];
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
						if (StringUtils.isEmpty(min)) {
							min = "";
						}
						if (StringUtils.isEmpty(max)) {
							max = "";
						}
						String selectNum = textEdit.getText().toString();
						if (dataBean.getRequired() == 1 && StringUtils.isEmpty(selectNum)) {
							Toast.makeText(ForumPublishActivity.this, dataBean.getName() +
									getResources().getString(R.string.forum_message_not_null), Toast.LENGTH_SHORT).show();
							return;
						}
						if (StringUtils.isEmpty(selectNum)) {
							return;
						}
						boolean is = false;
						// "10,50" checks both bounds, "0,50" checks only the upper bound and
						// "10,0" only the lower one, matching the publish-time rule.
						if (("0".equals(min)) && !"0".equals(max)) {
							is = StringUtils.isGreater(selectNum, max);
							if (is) {
								Toast.makeText(ForumPublishActivity.this, dataBean.getName() +
										getResources().getString(R.string.forum_message_range_max) + max, Toast.LENGTH_SHORT).show();
								return;
							}
						} else if (!"0".equals(min) &&
								("0".equals(max))) {
							is = StringUtils.isGreater(selectNum, min);
							if (!is) {
								Toast.makeText(ForumPublishActivity.this, dataBean.getName() +
										getResources().getString(R.string.forum_message_range_min) + min, Toast.LENGTH_SHORT).show();
							}
						} else if (!"0".equals(min)) {
							if (StringUtils.isEmpty(selectNum)) {
								return;
							}
							boolean min_is = StringUtils.isGreater(selectNum, min);
							boolean max_is = StringUtils.isGreater(selectNum, max);
							if (!min_is || max_is) {
								Toast.makeText(ForumPublishActivity.this, dataBean.getName() + "必须在最小值"
										+ min + "" + max + "", Toast.LENGTH_SHORT).show();
							}
						}
					} else {
						focusedPosition = -1;
						setBottomBarVisible(false);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
		bindFocusClick(textEdit);
	}

	/**
	 * Builds a radio row. Tapping opens SingleSelectActivity, and the result arrives as a
	 * single_select event that looks the view up by getPosition().
	 */
	private void addSingleSelectField(final SortTypeEntity.DataBean dataBean) {
		View selectView = inflater.inflate(R.layout.layout_classify_info_select, ll_classify_info, false);
		TextView tv_select = (TextView) selectView.findViewById(R.id.tv_select);
		TextView tvNotNull = (TextView) selectView.findViewById(R.id.tv_not_null);
		RelativeLayout ll_select = (RelativeLayout) selectView.findViewById(R.id.ll_select);
		TextView tv_select_content = (TextView) selectView.findViewById(R.id.tv_select_content);
		tv_select.setText(dataBean.getName());
		tv_select_content.setHint(dataBean.getDesc());
		if (dataBean.getRequired() == 1) {
			tvNotNull.setVisibility(View.VISIBLE);
		} else {
			tvNotNull.setVisibility(View.GONE);
		}
		ll_classify_info.addView(selectView);
		classifyViews.put(dataBean.getKindid(), tv_select_content);
		final ClassifyInfoEntity classifyInfo = new ClassifyInfoEntity();
		classifyInfo.setType(dataBean.getType());
		classifyInfo.setKindid(dataBean.getKindid());
		classifyInfo.setIdentifier(dataBean.getIdentifier());
		classifyInfo.setName(dataBean.getName());
		classifyInfo.setMaxlength(dataBean.getMaxlength());
		classifyInfo.setRequired(dataBean.getRequired());
		classifyInfos.add(classifyInfo);
		ll_select.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(ForumPublishActivity.this, SingleSelectActivity.class);
				intent.putExtra(SINGLE_SELECT, dataBean);
				startActivity(intent);
			}
		});

	}

	/**
	 * Builds the numeric row used for number fields, with the same layout, keyboard and bound
	 * check as addNumberField.
	 */
	private void addRangeField(final SortTypeEntity.DataBean dataBean, int typeid, int kindid) {
		View textView = inflater.inflate(R.layout.layout_classify_info_text, ll_classify_info, false);
		TextView tv_num = (TextView) textView.findViewById(R.id.tv_num);
		TextView tvNotNull = (TextView) textView.findViewById(R.id.tv_not_null);
		final EditText textEdit = (EditText) textView.findViewById(R.id.et_num_content);
		textEdit.setInputType(InputType.TYPE_CLASS_NUMBER);
		textEdit.setHint(dataBean.getDesc());
		if (typeid == kindid) {
			textEdit.setFocusable(true);
			textEdit.setFocusableInTouchMode(true);
			textEdit.requestFocus();
			textEdit.findFocus();
		}
		tv_num.setText(dataBean.getName());
		if (dataBean.getRequired() == 1) {
			tvNotNull.setVisibility(View.VISIBLE);
		} else {
			tvNotNull.setVisibility(View.GONE);
		}
		hideFaceOnClick(textEdit);
		ll_classify_info.addView(textView);
		final ClassifyInfoEntity classifyInfo = new ClassifyInfoEntity();
		classifyInfo.setType(dataBean.getType());
		classifyInfo.setKindid(dataBean.getKindid());
		classifyInfo.setIdentifier(dataBean.getIdentifier());
		classifyInfo.setName(dataBean.getName());
		classifyInfo.setMaxlength(dataBean.getMaxlength());
		classifyInfo.setRequired(dataBean.getRequired());
		classifyInfos.add(classifyInfo);
		textEdit.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				updateClassifyValue(s.toString(), dataBean);
			}
		});
		textEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				try {
					if (!hasFocus) {
						String maxlength = dataBean.getMaxlength();
						String min = "";
						String max = "";
						try {
							if (!StringUtils.isEmpty(maxlength)) {
								String[] split = maxlength.split(",");
								min = split[0];
								max = split[1];
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
						if (StringUtils.isEmpty(min)) {
							min = "";
						}
						if (StringUtils.isEmpty(max)) {
							max = "";
						}
						String selectNum = textEdit.getText().toString();
						if (dataBean.getRequired() == 1 && StringUtils.isEmpty(selectNum)) {
							Toast.makeText(ForumPublishActivity.this, dataBean.getName() +
									getResources().getString(R.string.forum_message_not_null), Toast.LENGTH_SHORT).show();
							return;
						}
						if (StringUtils.isEmpty(selectNum)) {
							return;
						}
						boolean is = false;
						if (("0".equals(min)) && !"0".equals(max)) {
							is = StringUtils.isGreater(selectNum, max);
							if (is) {
								Toast.makeText(ForumPublishActivity.this, dataBean.getName() +
										getResources().getString(R.string.forum_message_range_max) + max, Toast.LENGTH_SHORT).show();
							}
						} else if (!"0".equals(min) &&
								("0".equals(max))) {
							is = StringUtils.isGreater(selectNum, min);
							if (!is) {
								Toast.makeText(ForumPublishActivity.this, dataBean.getName() +
										getResources().getString(R.string.forum_message_range_min) + min, Toast.LENGTH_SHORT).show();
							}
						} else if (!"0".equals(min)) {
							if (StringUtils.isEmpty(selectNum)) {
								return;
							}
							boolean min_is = StringUtils.isGreater(selectNum, min);
							boolean max_is = StringUtils.isGreater(selectNum, max);
							if (!min_is || max_is) {
								Toast.makeText(ForumPublishActivity.this, dataBean.getName() + "必须在最小值"
										+ min + "" + max + "", Toast.LENGTH_SHORT).show();
							}
						}
					} else {
						focusedPosition = -1;
						setBottomBarVisible(false);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
		bindFocusClick(textEdit);
	}

	/**
	 * Builds an image row: a horizontal ClassifyImageAdapter list stored under its kindid in
	 * classifyViews. onActivityResult fills it for REQUEST_CODE_CLASSIFY_PHOTO, and the uploaded
	 * image reaches classifyInfos through an event.
	 */
	private void addImageField(final SortTypeEntity.DataBean dataBean) {
		View imageView = inflater.inflate(R.layout.layout_classify_info_image, ll_classify_info, false);
		TextView tv_select = (TextView) imageView.findViewById(R.id.tv_image);
		TextView tvNotNull = (TextView) imageView.findViewById(R.id.tv_not_null);
		RecyclerView rv_add_image = (RecyclerView) imageView.findViewById(R.id.rv_add_image);
		rv_add_image.setFocusable(false);
		tv_select.setText(dataBean.getName());
		if (dataBean.getRequired() == 1) {
			tvNotNull.setVisibility(View.VISIBLE);
		} else {
			tvNotNull.setVisibility(View.GONE);
		}
		ll_classify_info.addView(imageView);
		classifyViews.put(dataBean.getKindid(), rv_add_image);
		final ClassifyInfoEntity classifyInfo = new ClassifyInfoEntity();
		classifyInfo.setType(dataBean.getType());
		classifyInfo.setKindid(dataBean.getKindid());
		classifyInfo.setIdentifier(dataBean.getIdentifier());
		classifyInfo.setName(dataBean.getName());
		classifyInfo.setMaxlength(dataBean.getMaxlength());
		classifyInfo.setRequired(dataBean.getRequired());
		classifyInfos.add(classifyInfo);
		ClassifyImageAdapter classifyImageAdapter = new ClassifyImageAdapter(this, dataBean.getKindid());
		LinearLayoutManager manager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
		rv_add_image.setLayoutManager(manager);
		rv_add_image.setAdapter(classifyImageAdapter);

	}

	/**
	 * Builds an email row. When focus leaves, a required empty value warns; otherwise the text is
	 * checked with isEmail.
	 */
	private void addEmailField(final SortTypeEntity.DataBean dataBean, int typeid, int kindid) {
		View emailView = inflater.inflate(R.layout.layout_classify_info_text, ll_classify_info, false);
		TextView tv_num = (TextView) emailView.findViewById(R.id.tv_num);
		TextView tvNotNull = (TextView) emailView.findViewById(R.id.tv_not_null);
		final EditText et_num_content = (EditText) emailView.findViewById(R.id.et_num_content);
		et_num_content.setHint(dataBean.getDesc());
		et_num_content.setInputType(InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
		if (typeid == kindid) {
			et_num_content.setFocusable(true);
			et_num_content.setFocusableInTouchMode(true);
			et_num_content.requestFocus();
			et_num_content.findFocus();
		}
		tv_num.setText(dataBean.getName());
		if (dataBean.getRequired() == 1) {
			tvNotNull.setVisibility(View.VISIBLE);
		} else {
			tvNotNull.setVisibility(View.GONE);
		}
		hideFaceOnClick(et_num_content);
		ll_classify_info.addView(emailView);
		final ClassifyInfoEntity classifyInfo = new ClassifyInfoEntity();
		classifyInfo.setType(dataBean.getType());
		classifyInfo.setKindid(dataBean.getKindid());
		classifyInfo.setIdentifier(dataBean.getIdentifier());
		classifyInfo.setName(dataBean.getName());
		classifyInfo.setMaxlength(dataBean.getMaxlength());
		classifyInfo.setRequired(dataBean.getRequired());
		classifyInfos.add(classifyInfo);
		et_num_content.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				updateClassifyValue(s.toString(), dataBean);
			}
		});
		et_num_content.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (!hasFocus) {
					int length = et_num_content.getText().length();
					if (dataBean.getRequired() == 1 && length == 0) {
						Toast.makeText(ForumPublishActivity.this, dataBean.getName() +
								getResources().getString(R.string.forum_message_not_null), Toast.LENGTH_SHORT).show();
						return;
					}
					boolean email = StringUtils.isEmail(et_num_content.getText().toString());
					if (!email) {
						Toast.makeText(ForumPublishActivity.this,
								getResources().getString(R.string.forum_message_email), Toast.LENGTH_LONG).show();
					}
				} else {
					focusedPosition = -1;
					setBottomBarVisible(false);
				}
			}
		});
		bindFocusClick(et_num_content);
	}

	/**
	 * Builds a checkbox row. The picker receives the DataBean plus selectedOptions, and the choice
	 * returns as a mu_commite event.
	 */
	private void addMultiSelectField(final SortTypeEntity.DataBean dataBean) {
		View selectView = inflater.inflate(R.layout.layout_classify_info_select, ll_classify_info, false);
		TextView tv_select = (TextView) selectView.findViewById(R.id.tv_select);
		TextView tvNotNull = (TextView) selectView.findViewById(R.id.tv_not_null);
		RelativeLayout ll_select = (RelativeLayout) selectView.findViewById(R.id.ll_select);
		TextView tv_select_content = (TextView) selectView.findViewById(R.id.tv_select_content);

		tv_select.setText(dataBean.getName());
		tv_select_content.setHint(dataBean.getDesc());
		if (dataBean.getRequired() == 1) {
			tvNotNull.setVisibility(View.VISIBLE);
		} else {
			tvNotNull.setVisibility(View.GONE);
		}
		ll_classify_info.addView(selectView);
		classifyViews.put(dataBean.getKindid(), tv_select_content);
		final ClassifyInfoEntity classifyInfo = new ClassifyInfoEntity();
		classifyInfo.setType(dataBean.getType());
		classifyInfo.setKindid(dataBean.getKindid());
		classifyInfo.setIdentifier(dataBean.getIdentifier());
		classifyInfo.setName(dataBean.getName());
		classifyInfo.setMaxlength(dataBean.getMaxlength());
		classifyInfo.setRequired(dataBean.getRequired());
		classifyInfos.add(classifyInfo);
		ll_select.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(ForumPublishActivity.this, MultipleSelectActivity.class);
				intent.putExtra(MU_SELECT, dataBean);
				intent.putStringArrayListExtra(SELECTED, selectedOptions);
				startActivity(intent);
			}
		});

	}

	/**
	 * Builds a calendar row. Tapping the value opens a date picker that starts at the shown date,
	 * and a picked date is written to the view and to the matching classifyInfos entry.
	 */
	private void addDateField(final SortTypeEntity.DataBean dataBean) {
		View selectView = inflater.inflate(R.layout.layout_classify_info_select, ll_classify_info, false);
		TextView tv_select = (TextView) selectView.findViewById(R.id.tv_select);
		TextView tvNotNull = (TextView) selectView.findViewById(R.id.tv_not_null);
		final TextView tv_select_content = (TextView) selectView.findViewById(R.id.tv_select_content);

		tv_select.setText(dataBean.getName());
		tv_select_content.setHint(dataBean.getDesc());
		if (dataBean.getRequired() == 1) {
			tvNotNull.setVisibility(View.VISIBLE);
		} else {
			tvNotNull.setVisibility(View.GONE);
		}
		ll_classify_info.addView(selectView);
		classifyViews.put(dataBean.getKindid(), tv_select_content);
		final ClassifyInfoEntity classifyInfo = new ClassifyInfoEntity();
		classifyInfo.setType(dataBean.getType());
		classifyInfo.setKindid(dataBean.getKindid());
		classifyInfo.setIdentifier(dataBean.getIdentifier());
		classifyInfo.setName(dataBean.getName());
		classifyInfo.setMaxlength(dataBean.getMaxlength());
		classifyInfo.setRequired(dataBean.getRequired());
		classifyInfos.add(classifyInfo);
		tv_select_content.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				DatePickerDialog.OnDateSetListener onDateSetListener
						= new DatePickerDialog.OnDateSetListener() {
					@Override
					public void onDateSet(DatePicker view, int year, int month, int date_of_month) {
						// Acts only while the picker view is shown.
						if (view.isShown()) {
							try {
								StringBuilder date = new StringBuilder();
								date.append(year);
								date.append("-");
								// DatePicker months are zero-based, so 1 is added and single
								// digits are padded: month 8 becomes "09" and day 3 becomes "03",
								// giving the yyyy-MM-dd form.
								if (month + 1 < 10) {
									date.append("0");
									date.append(month + 1);
									date.append("-");
								} else {
									date.append(month + 1);
									date.append("-");
								}
								if (date_of_month < 10) {
									date.append("0");
									date.append(date_of_month);
								} else {
									date.append(date_of_month);
								}
								tv_select_content.setText(date.toString());
								for (int i = 0; i < classifyInfos.size(); i++) {
									if (classifyInfos.get(i).getKindid() == dataBean.getKindid()) {
										classifyInfos.get(i).setSelect(date.toString());
									}
								}
							} catch (Exception e) {
								e.printStackTrace();
							}
						}

					}
				};
				showDatePickerFor(onDateSetListener, tv_select_content);
			}
		});

	}

	/**
	 * Tapping the box makes it focusable again and requests focus.
	 */
	private void bindFocusClick(final EditText textEdit) {
		textEdit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				textEdit.setFocusable(true);
				textEdit.setFocusableInTouchMode(true);
				textEdit.requestFocus();
				textEdit.findFocus();
			}
		});
	}

	/**
	 * Stores valueStr as the select value of the entry with this kindid, or appends a new entry
	 * built from dataBean when none exists. With rows of kindid 4 and 9, a change in row 9 updates
	 * only that entry.
	 */
	private void updateClassifyValue(String valueStr, SortTypeEntity.DataBean dataBean) {
		int kindId = dataBean.getKindid();
		boolean isExist = false;
		for (int i = 0; i < classifyInfos.size(); i++) {
			ClassifyInfoEntity info = classifyInfos.get(i);
			if (info.getKindid() == kindId) {
				info.setSelect(valueStr);
				isExist = true;
				break;
			}
		}
		if (!isExist) {
			ClassifyInfoEntity classifyInfo = new ClassifyInfoEntity();
			classifyInfo.setSelect(valueStr);
			classifyInfo.setType(dataBean.getType());
			classifyInfo.setKindid(dataBean.getKindid());
			classifyInfo.setIdentifier(dataBean.getIdentifier());
			classifyInfo.setName(dataBean.getName());
			classifyInfo.setMaxlength(dataBean.getMaxlength());
			classifyInfo.setRequired(dataBean.getRequired());
			classifyInfos.add(classifyInfo);
		}
	}

	/**
	 * Closes the emoji panel and resets the face button tint whenever the box is tapped or its
	 * focus changes in either direction.
	 */
	private void hideFaceOnClick(EditText textEdit) {
		textEdit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				linFace.setVisibility(View.GONE);
				imgFace.setColorFilter(ContextCompat.getColor(context, R.color.color_999999));
			}
		});
		textEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				linFace.setVisibility(View.GONE);
				imgFace.setColorFilter(ContextCompat.getColor(context, R.color.color_999999));
			}
		});
	}

	/**
	 * Opens a date picker at the date shown in tv_select, or at today when it is empty. The text
	 * is read as yyyy-MM-dd by fixed offsets (characters 0-4 year, 5-7 month, 8-10 day), and the
	 * month is made zero-based for the picker. Text that cannot be parsed is logged, and no dialog
	 * opens.
	 */
	private void showDatePickerFor(DatePickerDialog.OnDateSetListener onDateSetListener, TextView tv_select) {
		String date = tv_select.getText().toString();
		try {
			date = cutAtSeparator(date);
			if (TextUtils.isEmpty(date)) {
				date = formatDate(new Date());
			}
			String year = date.substring(0, 4);
			String month = date.substring(5, 7);
			String day = date.substring(8, 10);
			// An epoch-year value opens the picker 23 years before the current year instead.
			if (year.equals("1970")) {
				int nowYear = DateUtil.getCurrentYear();
				int showYear = nowYear - 23;
				year = showYear + "";
			}
			showDatePickerDialog(tv_select, onDateSetListener, Integer.parseInt(year), Integer.parseInt(month) - 1, Integer.parseInt(day));
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * 切割分隔符，获取日期
	 */
	private static String cutAtSeparator(String date) {
		// Any exception is logged and the input is returned unchanged.
		try {
			if (date.contains("")) {
				return date.substring(0, date.indexOf(""));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return date;
	}

	private static String formatDate(Date dt) {
		String date = "";
		try {
			// The same yyyy-MM-dd form the picker writes and showDatePickerFor parses.
			SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
			date = format.format(dt);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return date;
	}

	private void showDatePickerDialog(TextView textView, DatePickerDialog.OnDateSetListener onDateSetListener,
	                                  int year, int month,
	                                  int day) {
		DatePickerDialog datePickerDialog =
				new DatePickerDialog(context,
						onDateSetListener,
						year, month, day);
		datePickerDialog.show();
	}

	/**
	 * 发布
	 */
	private void submitPublish() {

		// The checks run in order, and each failure returns with a toast: login, required theme,
		// required title, classification fields, then at least one non-empty block text.
		if (!UserSession.getInstance().isLoggedIn()) {
			Toast.makeText(this, getResources().getString(R.string.login_first), Toast.LENGTH_SHORT).show();
			tv_forum_publish.setClickable(true);
			// When not logged in, the login screen opens and nothing is saved.
			context.startActivity(new Intent(context, LoginActivity.class));
			return;
		}
		if (requiredTheme == 1 && selectedKindId == 0) {
			Toast.makeText(this, getResources().getString(R.string.forum_message_theme), Toast.LENGTH_SHORT).show();
			return;
		}
		if (AppConfig2.getInstance().getTitleRequired() == 1 && StringUtils.isEmpty(edit_forumPublishTitle.getText().toString().trim())) {
			Toast.makeText(this, getResources().getString(R.string.forum_title_msg), Toast.LENGTH_SHORT).show();
			return;
		}
		if (!validateClassifyFields()) {
			return;
		}
		// An empty block list skips everything below, so nothing is sent.
		if (addImgTexts.size() > 0) {
			boolean inputContentNotNull = false;
			for (int i = 0; i < addImgTexts.size(); i++) {
				String inputContent = addImgTexts.get(i).getInputContent();
				if (!StringUtils.isEmpty(inputContent)) {
					inputContentNotNull = true;
					break;
				}
			}
			if (!inputContentNotNull) {
				Toast.makeText(this, "帖子内容不能为空！", Toast.LENGTH_SHORT).show();
				return;
			}
			// MyApplication's post list is rebuilt from the blocks, and addImgs collects every
			// media URL in block order for the image-path rows below.
			MyApplication.getForumPTList().clear();
			List<String> addImgs = new ArrayList<>();
			for (int i = 0; i < addImgTexts.size(); i++) {
				AddImgTextEntity addImgTextEntity = addImgTexts.get(i);
				List<ForumQiNiuKeyEntity> imagePath = addImgTextEntity.getImagePath();
				if (imagePath.size() >= 1) {
					ForumQiNiuKeyEntity lastEntity = imagePath.get(imagePath.size() - 1);
					// The add tile is removed from the live image list, so after publishing the
					// blocks hold only real media.
					if (lastEntity.getUrl().equals(ADD)) {
						imagePath.remove(lastEntity);
					}
				}
				for (int j = 0; j < imagePath.size(); j++) {
					ForumQiNiuKeyEntity forumQiNiuKeyEntity = imagePath.get(j);
					addImgs.add(forumQiNiuKeyEntity.getUrl());
				}
				AddImgTextEntity addEntity = new AddImgTextEntity();
				addEntity.setFailId(addImgTextEntity.getFailId());
				addEntity.setHintName(addImgTextEntity.getHintName());
				addEntity.setInputContent(addImgTextEntity.getInputContent());
				addEntity.setImagePath(addImgTextEntity.getImagePath());
				addEntity.setDraftId(addImgTextEntity.getDraftId());
				addEntity.setPosition(addImgTextEntity.getPosition());
				addEntity.setAtUids(addImgTextEntity.getAtUids());
				addEntity.setAtUidsInt(addImgTextEntity.getAtUidsInt());
				addEntity.setAtContent(addImgTextEntity.getAtContent());
				MyApplication.getForumPTList().add(addEntity);
			}

			Forum_PublishEntity forPublish;
			String content;
			String title = edit_forumPublishTitle.getText().toString();
			forPublish = new Forum_PublishEntity();

			// For a failed post the existing row is loaded, so save() below acts on that row. The
			// draft, items, image rows and theme types tied to it are removed before new ones are
			// written.
			if (editingFailed) {
				// The failed post's draft copy is the draft row whose pid equals the post id and
				// whose type is 0.
				MyDraftEntity entity = (MyDraftEntity) new Select().from(MyDraftEntity.class).where("pid = ? and type = ?", editItemDB_id, 0).executeSingle();
				forPublish = (Forum_PublishEntity) new Select().from(Forum_PublishEntity.class).where("Id = ?", editItemDB_id).executeSingle();
				// The old post's image path rows are removed; new ones are written from addImgs
				// below.
				new com.activeandroid.query.Delete().from(Forum_PublishEntity.ForumImagePathEntity.class).where(" forumimagepath = ? ", editItemDB_id).execute();
				List<AddImgTextEntity> addImgTextEntities = DraftService.getDraftItems(entity.getId());
				int size = addImgTextEntities.size();
				if (size > 0) {
					for (int i = 0; i < size; i++) {
						AddImgTextEntity addImgTextEntity = addImgTextEntities.get(i);
						DraftService.deleteImagePaths(addImgTextEntity.getId());
					}
				}
				DraftService.deleteDraftItems(entity.getId());
				DraftService.deleteByPid(0, Long.valueOf(editItemDB_id));
				DraftService.deleteThemeTypes(fid, editItemDB_id);
			}
			forPublish.setUid(UserSession.getInstance().getUid() + "");
			// fid must parse as an integer here.
			forPublish.setFid(Integer.valueOf(fid));
			forPublish.setFname(fname + "");
			forPublish.setForumTitle(title + "");
			// The stored content preview is the first block's text cut to 25 characters; a
			// 40-character text keeps its first 25.
			content = MyApplication.getForumPTList().get(0).getInputContent();
			if (!StringUtils.isEmpty(content)) {
				if (content.length() > 25) {
					content = content.substring(0, 25);
				}
			}
			forPublish.setForumContent(content);
			forPublish.setSortid(selectedTypeId);
			forPublish.setTypeid(selectedKindId);
			forPublish.save();
			// publishId is known only after save(), and both saveDraft and the upload intent need
			// it.
			publishId = forPublish.getId();
			saveForumTitle(forPublish);
			// A draft copy linked to the post is saved with drapFailed 1 so a failed upload can be
			// reopened from it; its id is used by the upload-failure handling.
			localDraftId = saveDraft(publishId, 1);
			for (String s : addImgs) {
				Forum_PublishEntity.ForumImagePathEntity forumPublish = new Forum_PublishEntity.ForumImagePathEntity();
				forumPublish.setForumPublish(forPublish);
				if (s.startsWith("file://")) {
					s = s.replace("file://", "");
				}
				forumPublish.setLocalImagePath(s);
				forumPublish.save();
			}
			// Saved so that a later edit of this post can rebuild the same fields.
			if (sortType != null) {
				String classifyTypes = JSON.toJSONString(sortType);
				AppConfig.getInstance().setSortTypeJson(classifyTypes);
			}
			// Field values are stored as JSON in AppConfig next to the sort type.
			String s = JSON.toJSONString(classifyInfos);
			AppConfig.getInstance().setClassifyInfoJson(s);
			// Upload type 9 carries the post id; the coordinates are null if no location fix
			// arrived.
			Intent i = new Intent(context, UpLoadService.class);
			i.putExtra("type", 9);//帖子
			i.putExtra("postid", publishId);
			i.putExtra("publish_item_sending_index", sendingIndex);
			i.putExtra("latitude", latitude);
			i.putExtra("longitude", longitude);
			startService(i);
			// Unless the composer was started from a webview, the section screen is brought
			// forward with the new post's row id.
			if (!fromWebview) {
				Intent intent = new Intent(context, ForumPlateActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
				intent.putExtra(ForumPlateActivity.FID, fid + "");
				intent.putExtra("FNAME", fname + "");
				intent.putExtra("enter_after_publish_forum", true);
				intent.putExtra("post_in_db_id", publishId);
				intent.putExtra("isGoToMain", backToMain);
				startActivity(intent);

			}
			// Must be set before finish(), which then closes directly instead of prompting.
			published = true;
			finish();
		}

	}

	/**
	 * Builds a short label for the post and stores it with AppConfig.setPublishTitle. A non-blank
	 * title is trimmed and cut to 16 characters plus ..., so a 20-character title keeps 16.
	 * Without a title, the content decides: under 5 characters gives the user name, 5 to 16 is
	 * used as it is, and longer text is cut to 16 plus .... A label that is still empty falls back
	 * to the user name.
	 */
	private void saveForumTitle(Forum_PublishEntity forPublish) {
		try {
			String fra = forPublish.getForumTitle() + "";
			if (!StringUtils.isEmpty(fra.trim())) {
				if (!StringUtils.isEmpty(fra)) {
					Matcher matcher = Pattern.compile("").matcher(fra);
					while (matcher.find()) {
						String group = matcher.group();
						fra = fra.replace(group, "");
					}

					fra = fra.trim();
					if (fra.length() > 16) {
						fra = fra.substring(0, 16) + "...";
					}
				}
			} else {
				String forumContent = forPublish.getForumContent();
				Matcher matcher = Pattern.compile("").matcher(forumContent);
				while (matcher.find()) {
					String group = matcher.group();
					forumContent = forumContent.replace(group, "");
				}
				if (!StringUtils.isEmpty(forumContent)) {
					if (forumContent.length() < 5) {
						fra = UserSession.getInstance().getUsername() + "";
						fra += "";
					} else if (forumContent.length() >= 5 && forumContent.length() <= 16) {
						fra = forPublish.getForumContent() + "";
					} else {
						fra = forPublish.getForumContent().substring(0, 16) + "...";
					}
				}
			}
			if (StringUtils.isEmpty(fra)) {
				fra = UserSession.getInstance().getUsername() + "";
				fra += "";
			}
			AppConfig.getInstance().setPublishTitle(fra);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Reports whether a failed post was edited. It checks, by index, for a theme selection that
	 * differs from originalThemeType, a changed title, a different block count, or any block whose
	 * text, image count or image URLs differ. It is used only before a failed post is saved as a
	 * draft.
	 */
	private boolean hasUnsavedChanges() {
		if (themeTypes != null && themeTypes.size() > 0) {
			for (int i = 0; i < themeTypes.size(); i++) {
				ThemeTypeEntity.TypesBean typesBean = themeTypes.get(i);
				// A theme the failed post had no stored type for counts as not selected.
				ThemeTypeEntity.TypesBean originTheme = originalThemeType == null || i >= originalThemeType.getTypes().size() ? new ThemeTypeEntity.TypesBean() : originalThemeType.getTypes().get(i);
				Boolean isSelect = typesBean.isSelect();
				boolean originSelect = originTheme.isSelect();
				Boolean bigger = isSelect.compareTo(originSelect) != 0;
				if (bigger) {
					return true;
				}
			}
		}
		String title = edit_forumPublishTitle.getText().toString();
		if (forumTitle == null) {
			forumTitle = "";
		}
		boolean biggerTitle = !title.equals(forumTitle);
		if (biggerTitle) {
			return true;
		}
		if (originalImgTexts.size() != addImgTexts.size()) {
			return true;
		}
		for (int i = 0; i < addImgTexts.size(); i++) {
			AddImgTextEntity addImgTextEntity = addImgTexts.get(i);
			AddImgTextEntity originEntity = originalImgTexts.get(i);
			String inputContent = addImgTextEntity.getInputContent();
			String oriInputContent = originEntity.getInputContent();
			// TextUtils.equals treats two nulls as equal, so blocks that were never given text
			// still match.
			boolean biggerContent = !TextUtils.equals(inputContent, oriInputContent);
			if (biggerContent) {
				return true;
			}
			if (addImgTextEntity.getImagePath().size() != originEntity.getImagePath().size()) {
				return true;
			}
			for (int j = 0; j < addImgTextEntity.getImagePath().size(); j++) {
				ForumQiNiuKeyEntity keyEntity = addImgTextEntity.getImagePath().get(j);
				ForumQiNiuKeyEntity keyEntityOri = originEntity.getImagePath().get(j);
				boolean biggerPath = !keyEntity.getUrl().equals(keyEntityOri.getUrl());
				if (biggerPath) {
					return true;
				}
			}
		}
		return false;
	}

	private int tagTab;

	/**
	 * 选择版块后更新版块、主题和分类信息
	 */
	public void onEvent(final ForumInitState entity) {
		// A new section was chosen. The id comes from getTitle() and the name from getIconUrl(),
		// the themes get the new id, and the fields and theme list are cleared before
		// initSortAndTheme rebuilds them.
		try {
			rv_themes.setFocusable(false);
			fid = entity.getTitle();
			fname = entity.getIconUrl();
			themeType = entity.getThemeType();
			if (themeType != null) {
				List<ThemeTypeEntity.TypesBean> types = themeType.getTypes();
				if (types != null) {
					for (int i = 0; i < types.size(); i++) {
						ThemeTypeEntity.TypesBean typesBean = types.get(i);
						typesBean.setRequired(themeType.getRequired());
						typesBean.setFid(fid);
					}
				}
			}
			// getCount() carries the index of the chosen sort type.
			sortPosition = entity.getCount();
			// An empty name keeps the old label.
			if (!StringUtils.isEmpty(fname)) {
				publish_forum_title.setText(fname);
			}
			// initData is replaced before the rebuild, so initSortAndTheme takes its section-setup
			// branch whenever the event carries data.
			initData = entity.getInitData();
			ll_classify_info.removeAllViews();
			themeTypes.clear();
			initSortAndTheme();
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	public void onEvent(ContactHeader contactHeader) {
		// Inserts a contact chosen in the @ picker into the block whose index came back as the
		// header name; an empty name means block 0.
		try {

			int type = contactHeader.getLevel();
			String poisition = contactHeader.getName();
			ContactsDetailEntity detail = contactHeader.getDetail();
			int adapterPosition = 0;
			if (!StringUtils.isEmpty(poisition)) {
				adapterPosition = Integer.valueOf(poisition);
			}
			AddImgTextEntity addImgTextEntity = addImgTexts.get(adapterPosition);
			String content = addImgTextEntity.getInputContent();
			// A block whose whole text is a single @ is cleared, and the mention type is set to 0
			// before insertion.
			if ("@".equals(content)) {
				addImgTextEntity.setInputContent("");
				type = 0;
			}
			imgTextAdapter.insertMention(detail.getNickname(), detail.getUser_id(), type);
			imgTextAdapter.notifyItemChanged(adapterPosition);
			// Reopens the keyboard on the focused box after 300 ms.
			handler.postDelayed(showKeyboardTask, 300);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	@Override
	protected void onPause() {
		super.onPause();
		// The keyboard is hidden whenever the composer leaves the foreground.
		hideSoftKeyboard();
	}

	@Override
	protected void onStop() {
		super.onStop();
		hideSoftKeyboard();
	}

	@Override
	public void onKeyboardShown(int keyboardHeight) {
		int first = addLayoutManager.findFirstVisibleItemPosition();
		int last = addLayoutManager.findLastVisibleItemPosition();
		try {
			if (addImgTexts.size() != 1) {
				if (addLayoutManager.findLastVisibleItemPosition() == focusedPosition) {
					sv_root.smoothScrollBy(0, keyboardHeight);
				}
				int sum = first + last;
				int middle = sum / 2;
				boolean middleItem = sum % 2 == 0 && (focusedPosition == middle);
				if (middleItem) {
					sv_root.smoothScrollBy(0, 180);
				}

			}
		} catch (Exception e) {
		}


	}

	@Override
	public void onKeyboardClosed() {
	}

	/**
	 * Gives the outer scroll view a 40 dp bottom margin while the bar shows and none when it is
	 * hidden; at density 3 the 40 dp would be 120 px after ScreenUtil.dp2px.
	 */
	private void setBottomBarVisible(boolean show) {
		if (show) {
			linBottom.setVisibility(View.VISIBLE);
			FrameLayout.LayoutParams svRootLayoutParams = (FrameLayout.LayoutParams) sv_root.getLayoutParams();
			int margin = 40;
			margin = ScreenUtil.dp2px(this, margin);
			svRootLayoutParams.bottomMargin = margin;
		} else {
			linBottom.setVisibility(View.GONE);
			FrameLayout.LayoutParams svRootLayoutParams = (FrameLayout.LayoutParams) sv_root.getLayoutParams();
			int margin = 0;
			margin = ScreenUtil.dp2px(this, margin);
			svRootLayoutParams.bottomMargin = margin;
		}
	}

	/**
	 * Computes the output size from the screen first, then queues compression 200 ms later on the
	 * handler.
	 */
	private void compressVideoLater(final String videoPath) {
		computeImageSize();
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				compressVideo(videoPath);
			}
		}, 200);
	}

	/**
	 * Sets the video output size from the screen's width-to-height ratio, fixing one side at 900
	 * px. In portrait the height is 900 and the width is 900 * width/height, so a 1080x1920 screen
	 * gives 506x900. Otherwise the width is 900 and the height is 900 * width/height.
	 */
	private void computeImageSize() {
		DisplayMetrics dm = new DisplayMetrics();
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
			getWindowManager().getDefaultDisplay().getRealMetrics(dm);//包含虚拟键区域的真实尺寸
		} else {
			getWindowManager().getDefaultDisplay().getMetrics(dm);
		}
		int width = dm.widthPixels;
		int height = dm.heightPixels;
		if (orientation == 1) {//竖屏
			imageHeight = 900;
			float x = (float) width / (float) height;
			imageWidth = (int) (imageHeight * x);
		} else {
			imageWidth = 900;
			float x = (float) width / (float) height;
			imageHeight = (int) (imageWidth * x);
		}
	}

	/**
	 * Compresses the video on a new thread with the ffmpeg controller into
	 * AppConstants.forumCompressPath. Completion reaches the main thread as MSG_COMPRESS_SUCCESS;
	 * an exception while starting dismisses the snackbar and clears the flag through the handler.
	 */
	private void compressVideo(final String videoPath) {
		new Thread() {
			@Override
			public void run() {
				String outputFile = "";
				String path = "";
				if (videoPath.startsWith("file://")) {
					path = videoPath.replace("file://", "");
				}
				final File file = new File(path);
				if (!file.exists()) {
					LogUtil.e("没有找到原视频文件");
					return;
				}
				String name = file.getName();
				// A timestamp plus comp.mp4, the suffix deleteTempVideos looks for.
				compressedVideoName = System.currentTimeMillis() + "comp.mp4";
				final String compressName = name.replace("", compressedVideoName);
				outputFile = AppConstants.forumCompressPath + compressName;

				File parentDirFile = new File(AppConstants.forumCompressPath);
				if (!parentDirFile.exists()) {
					try {
						parentDirFile.mkdirs();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				ScreenUtil.prepareDirectory(AppConstants.forumCompressPath);
				try {
					final File outFile = new File(outputFile);
					// The app's data directory is passed to the controller as its working
					// directory.
					File workingDirectory = new File(getApplicationInfo().dataDir);//传递data/data/路径
					org.ffmpeg.android.FfmpegController runner = new org.ffmpeg.android.FfmpegController(context,
							workingDirectory);
					runner.compressVideo(file.getCanonicalPath(), outFile.getCanonicalPath(), imageWidth, imageHeight, new org.ffmpeg.android.ShellUtils.ShellCallback() {
						@Override
						public void shellOut(String shellout) {
							LogUtil.d("shellout", "shellout:" + shellout);
						}

						@Override
						public void processComplete(int status) {
							// deleteSource came from the IS_DELETE flag of the start message.
							if (deleteSource) {
								file.delete();
							}
							Message message = new Message();
							message.what = MSG_COMPRESS_SUCCESS;
							Bundle bundle = new Bundle();
							bundle.putString("COMPRESS_VIDEO_PATH", "file://" + outFile.getPath());
							bundle.putString("COMPRESS_VIDEO_NAME", compressName);
							message.setData(bundle);
							handler.sendMessage(message);
							LogUtil.i("压缩成功的地址:" + outFile.getPath());
						}
					});
				} catch (Exception e) {
					e.printStackTrace();
					// The UI work is posted to the handler because this code runs on the worker
					// thread.
					handler.post(new Runnable() {
						@Override
						public void run() {
							compressSnackbar.dismiss();
							MyApplication.getInstance().setComressing(false);
						}
					});
				}

			}
		}.start();
	}

	/**
	 * Applies a media result delivered as an event: page size and page number serve as the video
	 * width and height, then the shared selection fills block getCount() with cursor 0.
	 */
	public void onEvent(PageInfo pageInfo) {
		int size = pageInfo.getPageSize();
		int number = pageInfo.getPageNumber();
		computeImageSizeFor(size, number);
		setImagesAtPosition(pageInfo.getCount(), 0);
	}

	/**
	 * Fixes the height at 900, scales the width by the ratio, and picks portrait when the result
	 * is taller. 720x1280 gives a width of 506 and portrait (1); 1280x720 gives 1600 and landscape
	 * (2).
	 */
	private void computeImageSizeFor(int width, int height) {
		imageHeight = 900;
		float x = (float) width / (float) height;
		imageWidth = (int) (imageHeight * x);
		if (imageHeight > imageWidth) {
			orientation = 1;
		} else {
			orientation = 2;
		}
	}

	public void onEvent(ShowKeyboardEvent showKeyboardEvent) {
		// Shows the keyboard after 300 ms using the shared task.
		handler.postDelayed(showKeyboardTask, 300);
	}
}
