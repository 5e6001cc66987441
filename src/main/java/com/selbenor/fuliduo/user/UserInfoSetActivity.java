/*
 * Lets the signed-in user view and edit their profile: on create it fetches the profile and fills
 * nickname, gender buttons, birthday and phone, and saveUser posts edits back. Every request has
 * the same shape: a map holding the stored session is turned into JSON, encrypted, signed with the
 * method name and a seconds timestamp, and sent by an ApiClient whose tag tells onSuccess which
 * parser to run. A picked and cropped avatar is uploaded first, and its returned URL is only kept
 * in avatarUrl until saveUser sends it. One requesting flag, cleared by either callback, lets only
 * one request of any kind run at a time.
 */
package com.selbenor.fuliduo.user;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.selbenor.fuliduo.R;
import com.selbenor.fuliduo.base.BaseActivity;
import com.selbenor.fuliduo.bean.UserProfile;
import com.selbenor.fuliduo.d.ApiClient;
import com.selbenor.fuliduo.d.CryptoUtil;
import com.selbenor.fuliduo.d.RequestCallback;
import com.selbenor.fuliduo.graphic.AvatarImagePicker;
import com.selbenor.fuliduo.social.AppUtils;
import com.selbenor.fuliduo.social.JsonUtils;
import com.selbenor.fuliduo.social.StringUtils;
import com.selbenor.fuliduo.social.UserSession;
import com.google.gson.Gson;
import com.google.gson.stream.JsonReader;

import java.io.ByteArrayOutputStream;
import java.io.StringReader;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.ByteArrayBody;
import org.apache.http.entity.mime.content.StringBody;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 完善用户资料activity
 *
 * 用于设置帐户图像 性别是保密未知及男 昵称 生日
 *
 */
public class UserInfoSetActivity extends BaseActivity implements RequestCallback {

    private ImageView avatarView; // 头像
    private EditText nicknameView; // 昵称
    TextView birthdayView; // 生日
    private RadioButton maleButton; // 性别男
    private RadioButton femaleButton; // 性别女
    private RadioButton unknownButton; // 性别未知
    private TextView phoneView; // 电话
    /**
     * Set when a request is sent and cleared in onSuccess and onFailure; while it is true,
     * loadProfile, saveUser and the avatar upload send nothing.
     */
    private boolean requesting = false;
    /**
     * Last profile parsed from a fetch; it stays null until a fetch succeeds, and bind does
     * nothing while it is null.
     */
    private UserProfile profile = null;
    /**
     * Set by pickImage and replaced in the 201 result case; the 200 and 201 cases crop whatever
     * this Uri holds.
     */
    private Uri imageUri; // 头像uri
    /**
     * Starts empty, is filled from the fetched profile and then by each successful upload;
     * saveUser sends it only when it is non-empty.
     */
    private String avatarUrl = ""; // 头像url

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_info);

        // Views are bound before the fetch because the fetch's reply writes into these fields.
        bindViews();
        loadProfile(); // 加载用户资料
    }

    /**
     * 绑定视图
     */
    private void bindViews() {
        avatarView = (ImageView) findViewById(R.id.iv_avatar);
        nicknameView = (EditText) findViewById(R.id.u_nickname);
        birthdayView = (TextView) findViewById(R.id.tv_birthday);
        maleButton = (RadioButton) findViewById(R.id.rb_male);
        femaleButton = (RadioButton) findViewById(R.id.rb_female);
        unknownButton = (RadioButton) findViewById(R.id.rb_unknow);
        phoneView = (TextView) findViewById(R.id.tv_phone);
        setDisplayOptions(R.drawable.square_default, -1);
    }

    /**
     * 加载用户资料
     */
    private void loadProfile() {
        // A call while another request is running returns at once; the loading dialog shown here
        // is closed by whichever callback arrives.
        if (!requesting) {
            requesting = true;
            showLoadingDialog("正在获取您的资料,请稍后~");
            ApiClient client = new ApiClient(this);
            client.setListener(this);
            client.setTag(ApiClient.RequestTag.TAG_3); // TAG_3用户资料

            Map<String, String> map = new HashMap<String, String>();
            map.put("hwsession", UserSession.getSession(this));

            // If encryption throws, data stays empty and the request is still signed and sent with
            // an empty param.
            String data = "";
            try {
                // 数据加密
                data = CryptoUtil.encrypt(JsonUtils.toJson(map));
            } catch (Exception e) {
                e.printStackTrace();
            }

            // The timestamp is in whole seconds, e.g. 1700000000123 ms becomes "1700000000", and
            // the same string is both signed and sent.
            String timestamp = System.currentTimeMillis() / 1000 + "";
            // The signature is computed from the method name, the encrypted param and the
            // timestamp, so these must be the same values placed into params below.
            String sign = AppUtils.signRequest("user/profile", data,
                    timestamp);
            Map<String, String> params = new HashMap<String, String>();
            params.put("method", "user/profile");
            params.put("param", data);
            params.put("sign", sign);
            params.put("timestamp", timestamp);
            client.requestWithType(params, ApiClient.TYPE_POST);
        }
    }

    @Override
    public void onSuccess(RequestCallback callback, String responseContent) {
        // The callback object is the ApiClient that sent the request, so casting it back lets its
        // tag choose the parser.
        ApiClient client = (ApiClient) callback;
        if (client.getTag() == ApiClient.RequestTag.TAG_1) {
            // 上传头像回调 解析响应返回的图像url
            parseAvatarUploadResponse(responseContent);
        } else if (client.getTag() == ApiClient.RequestTag.TAG_2) {
            // 保存用户信息
            parseSaveResponse(responseContent);
        } else if (client.getTag() == ApiClient.RequestTag.TAG_3) {
            // 获取用户信息回调
            parseProfileResponse(responseContent);
        }
        // For every tag the flag is cleared and the dialog closed after the parser returns, so the
        // next request can start.
        requesting = false;
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    @Override
    public void onFailure(RequestCallback callback, String responseContent) {
        // A failed request of any tag only clears the flag and closes the dialog; no message is
        // shown and the views keep their values.
        requesting = false;
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    /**
     * 解析获取的用户信息
     *
     * @param responseContent
     */
    private void parseProfileResponse(String responseContent) {
        try {
            JSONObject json = new JSONObject(responseContent);
            // Only status 100000200 leads to decryption and filling; any other status shows the
            // reply's info text as a toast.
            int status = json.getInt("status");
            String info = json.getString("info");
            if (status == 100000200) {
                String data = CryptoUtil.decrypt(json.getString("data"));
                UserSession.saveProfile(this, data); // 将用户信息存入session置
                // The decrypted text is both stored and parsed; lenient mode lets Gson accept JSON
                // that strict parsing would reject.
                JsonReader reader = new JsonReader(new StringReader(data));
                reader.setLenient(true);
                UserProfile userProfile = new Gson().fromJson(reader,
                        UserProfile.class);
                // The field is set before filling the views, so bind can check the phone even if
                // filling throws part way.
                profile = userProfile;
                fillProfile(userProfile); // 填充资料
            } else {
                showToast(info);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 填充资料
     *
     * @param profile
     */
    private void fillProfile(UserProfile profile) {
        // Each null field falls back to a default: empty avatar, nickname and phone, gender "2"
        // for the unknown button, and birthday "未设置".
        String avatar = (profile.getUser_avatar() == null ? "" : profile
                .getUser_avatar());
        // Keeping the fetched URL lets saveUser resend the current avatar when no new one has been
        // uploaded.
        avatarUrl = avatar; // 用户头像url
        String nickname = (profile.getUser_nickname() == null ? "" : profile
                .getUser_nickname());
        String gender = (profile.getUser_gender() == null ? "2" : profile
                .getUser_gender());
        String birthday = (profile.getUser_birthday() == null ? "未设置"
                : profile.getUser_birthday());
        String phone = (profile.getUser_phone() == null ? "" : profile
                .getUser_phone());

        imageLoader.displayImage(avatar, avatarView, displayOptions);
        nicknameView.setText(nickname);

        // Gender codes map 1 to male, 0 to female and 2 to unknown; any other number leaves all
        // three buttons as they were.
        int select = Integer.parseInt(gender);
        if (select == 1) {
            maleButton.setChecked(true);
        } else if (select == 2) {
            unknownButton.setChecked(true);
        } else if (select == 0) {
            femaleButton.setChecked(true);
        }

        // The birthday arrives as Unix seconds: "86400" becomes 86400000 ms and shows as
        // 1970-01-02 in a UTC time zone, since formatting uses the device's zone. An unset or
        // blank birthday leaves the view's existing text.
        if (!"未设置".equals(birthday) && !StringUtils.isBlank(birthday)) {
            long dateTime = Long.valueOf(birthday) * 1000;
            Date date = new Date(dateTime);
            String dateString = new SimpleDateFormat("yyyy-MM-dd").format(date);
            birthdayView.setText(dateString);
        }

        phoneView.setText(phone);
    }

    /**
     * 绑定手机号action
     *
     * @param view
     */
    public void bind(View view) {
        if (profile != null) {
            // notBound is true when the phone is null or empty, so the bind screen opens only for a
            // loaded profile without a phone.
            boolean notBound = StringUtils.isEmpty(profile.getUser_phone() == null ? ""
                    : profile.getUser_phone());
            if (notBound) {
                Intent i = new Intent(this, BindPhoneActivity.class);
                startActivity(i);
            }
        }
    }

    /**
     * 解析上传头像的响应
     *
     * @param responseContent
     */
    private void parseAvatarUploadResponse(String responseContent) {
        try {
            JSONObject json = new JSONObject(responseContent);
            int status = json.getInt("status");
            String info = json.getString("info");
            if (status == 100000200) {
                // Unlike the fetch and save replies, this data is decoded by
                // AppUtils.parseResponse, and the URL comes from its imageurl field.
                String data = json.getString("data");
                data = AppUtils.parseResponse(data).getString("imageurl");
                // The URL is only held here; it reaches the server as user_avatar in a later
                // saveUser request.
                avatarUrl = data; // 存储头像url
                imageLoader.displayImage(data, avatarView, displayOptions);
                showToast(avatarUrl);
            } else {
                showToast(info);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 解析保存用户信息的响应
     *
     * @param responseContent
     */
    private void parseSaveResponse(String responseContent) {
        try {
            JSONObject json = new JSONObject(responseContent);
            int status = json.getInt("status");
            String info = json.getString("info");
            if (status == 100000200) {
                String data = json.getString("data");
                // The decrypted data replaces the stored profile, as the fetch does, while the
                // views and the profile field are left unchanged.
                data = CryptoUtil.decrypt(data);
                UserSession.saveProfile(this, data);
                showToast("用户资料更新成功");
            } else {
                showToast(info);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 保存用户信息
     *
     * @param view
     */
    public void saveUser(View view) {
        String nickname = nicknameView.getText() == null ? "" : nicknameView
                .getText().toString();
        // Text that does not parse as yyyy-MM-dd, such as the "未设置" placeholder, leaves date null
        // so user_birthday is omitted.
        String birthday = birthdayView.getText() == null ? "0" : birthdayView
                .getText().toString();

        Map<String, String> map = new HashMap<String, String>();

        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
        Date date = null;
        try {
            date = dateFormat.parse(birthday);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // 生日未设置时不提交生日
        if (date != null) {
            // Sent as Unix seconds at local midnight, the inverse of fillProfile's conversion:
            // "1970-01-02" in a UTC zone gives "86400".
            map.put("user_birthday", String.valueOf(date.getTime() / 1000));
        }
        // Codes match fillProfile, 1 male, 0 female, 2 unknown; when no button is checked, 1 is
        // sent.
        int gender;
        if (maleButton.isChecked()) {
            gender = 1;
        } else if (femaleButton.isChecked()) {
            gender = 0;
        } else if (unknownButton.isChecked()) {
            gender = 2;
        } else {
            gender = 1;
        }
        map.put("hwsession", UserSession.getSession(this));
        map.put("user_nickname", nickname);
        map.put("user_gender", String.valueOf(gender));
        // user_avatar is left out when no URL is known, e.g. a profile without an avatar and no
        // upload since.
        if (!StringUtils.isEmpty(avatarUrl)) {
            map.put("user_avatar", avatarUrl);
        }
        String data = "";
        try {
            data = CryptoUtil.encrypt(JsonUtils.toJson(map));
        } catch (Exception e) {
            e.printStackTrace();
        }

        String timestamp = System.currentTimeMillis() / 1000 + "";
        String sign = AppUtils.signRequest("user/updateprofile", data,
                timestamp);

        Map<String, String> params = new HashMap<String, String>();
        params.put("method", "user/updateprofile");
        params.put("param", data);
        params.put("sign", sign);
        params.put("timestamp", timestamp);

        // The client and params are built before the guard, so while another request runs a click
        // just does nothing, with no message.
        ApiClient client = new ApiClient(this);
        client.setListener(this);
        client.setTag(ApiClient.RequestTag.TAG_2);

        if (!requesting) {
            requesting = true;
            showToast("正在保存中...");
            client.requestWithType(params, ApiClient.TYPE_POST);
        }
    }

    /**
     * 选择时间action
     *
     * @param view
     */
    public void datePick(View view) {
        // The picker starts at today's date unless the shown birthday supplies one.
        Calendar c = Calendar.getInstance();
        int year = c.get(Calendar.YEAR);
        int month = c.get(Calendar.MONTH);
        int day = c.get(Calendar.DAY_OF_MONTH);

        String birthday = (birthdayView.getText() == null ? "" : birthdayView
                .getText().toString().trim());
        if (!StringUtils.isEmpty(birthday)) {
            // Only text split into exactly three parts is used, e.g. "2000-03-15" gives year 2000,
            // month 2 and day 15; other text such as "未设置" keeps today.
            String dates[] = birthday.split("-");
            if (dates.length == 3) {
                year = Integer.valueOf(dates[0]);
                // 显示的月份从1开始, DatePickerDialog的月份从0开始
                month = Integer.valueOf(dates[1]) - 1;
                day = Integer.valueOf(dates[2]);
            }
        }

        BirthdayPickListener listener = new BirthdayPickListener(this);
        DatePickerDialog dialog = new DatePickerDialog(this, listener, year,
                month, day);
        dialog.show(); // 显示dialog
    }

    /**
     * 选择头像action
     *
     * @param view
     */
    public void pickImage(View view) {
        // 选择用户头像
        imageUri = new AvatarImagePicker().showChooser(this);
    }

    /**
     * 选择完成并返回数据onActivityResult的回调
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results other than RESULT_OK are ignored; codes 200 and 201 start a crop of imageUri and
        // 202 handles the cropped bitmap.
        AvatarImagePicker imagePicker = new AvatarImagePicker();
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 200:
                    // Crops the Uri that pickImage stored, with both output sides set to 34 dp
                    // converted to pixels.
                    imagePicker
                            .cropImage(imageUri, this,
                                    AppUtils.dipToPx(this, 34.0),
                                    AppUtils.dipToPx(this, 34.0));
                    break;
                case 201:

                    // The images extra holds a JSON list of maps; only the first entry's imageID
                    // is used, appended to the external media content Uri.
                    Bundle bundle = data.getExtras();
                    String imageResult = bundle.getString("images");
                    List<Map<String, String>> result = JsonUtils
                            .fromJson(imageResult,
                                    new UserInfoSetListToken(this).getType());
                    // An empty list starts no crop and leaves imageUri unchanged.
                    if (!result.isEmpty()) {
                        imageUri = Uri.parse("content://media/external/images/media/"
                                + result.get(0).get("imageID"));
                        imagePicker
                                .cropImage(imageUri, this,
                                        AppUtils.dipToPx(this, 34.0),
                                        AppUtils.dipToPx(this, 34.0));
                    }
                    break;
                case 202: // 图片裁剪

                    // The cropped bitmap is read from the data extra; if it is missing, a retry
                    // toast is shown and nothing is uploaded.
                    Bundle extras = data.getExtras();
                    Bitmap photo = null;
                    if (extras != null) {
                        photo = extras.getParcelable("data");
                    }
                    if (photo != null) {

                        // 上传头像 start
                        Map<String, String> map = new HashMap<String, String>();
                        // The upload's param holds only the session, encrypted and signed like the
                        // other requests, but it goes out as a multipart body instead of form
                        // params.
                        map.put("hwsession", UserSession.getSession(this));
                        String encryptedParam = "";
                        try {
                            // 数据加密
                            encryptedParam = CryptoUtil.encrypt(JsonUtils.toJson(map));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        String timestamp = System.currentTimeMillis() / 1000 + "";
                        String sign = AppUtils.signRequest(
                                "upload/uploadimage", encryptedParam, timestamp);

                        StringUtils stringUtils = new StringUtils();
                        StringBody param = stringUtils.toStringBody(encryptedParam);
                        MultipartEntity multipart = new MultipartEntity();

                        ByteArrayOutputStream baos = new ByteArrayOutputStream();
                        // The bitmap is encoded as JPEG at quality 100 and named from the current
                        // milliseconds, e.g. 1700000000123_android_upload.jpg.
                        photo.compress(Bitmap.CompressFormat.JPEG, 100, baos);
                        byte[] bytes = baos.toByteArray(); // 将图片转化为Bytes
                        multipart
                                .addPart("img",
                                        new ByteArrayBody(bytes,
                                                System.currentTimeMillis()
                                                        + "_android_upload.jpg"));

                        // Besides img, the multipart body carries the same four fields as the
                        // other requests: param, method, timestamp and sign.
                        multipart.addPart("param", param);
                        multipart.addPart("method",
                                stringUtils.toStringBody("upload/uploadimage"));
                        multipart.addPart("timestamp", stringUtils.toStringBody(timestamp));
                        multipart.addPart("sign", stringUtils.toStringBody(sign));
                        // 上传头像

                        ApiClient apiClient = new ApiClient(this);

                        apiClient.setTag(ApiClient.RequestTag.TAG_1);// TAG_1上传头像标签
                        apiClient.setListener(this);

                        // If another request is running, the upload is skipped without a message.
                        if (!requesting) {
                            requesting = true;
                            showLoadingDialog("正在上传中,请稍后~");
                            apiClient.requestWithBody(multipart);
                        }
                    } else {
                        showToast("上传头像中发生错误,请重试~");
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Closing the activity saves nothing; unsaved edits are dropped.
     */
    @Override
    public void back(View view) {
        finish();
    }

}
