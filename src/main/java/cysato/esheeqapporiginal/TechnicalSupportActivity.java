/*
 * A support screen where a user writes a message, optionally attaches up to three screenshots and
 * submits it to Firestore. Sending first enforces a 30-minute cooldown from the last successful
 * send. It then uploads any screenshots to Firebase Storage and gathers device, locale, app and
 * Play Billing subscription details into one map. Finally it adds that map as a document. The
 * selected URIs, uploaded URLs and last-send timestamp are shared fields. Each async step hands
 * off to the next through callbacks, and a successful write clears the form and restarts the
 * cooldown.
 */
package cysato.esheeqapporiginal;

import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.StatFs;
import android.provider.Settings;
import android.util.Log;
import android.webkit.MimeTypeMap;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.QueryProductDetailsParams;
import com.android.billingclient.api.QueryPurchasesParams;
import com.google.firebase.Timestamp;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FieldValue;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.Query;
import com.google.firebase.installations.FirebaseInstallations;
import com.google.firebase.messaging.FirebaseMessaging;
import com.google.firebase.storage.FirebaseStorage;
import com.google.firebase.storage.StorageReference;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.UUID;

public class TechnicalSupportActivity extends AppCompatActivity {
     /**
      * Request code passed to the image chooser and matched again in onActivityResult.
      */
     private static final int PICK_IMAGES_CODE = 1001;
    EditText editText ;
    Button sendButton;
    EditText editTextEmail;
    Button screenshotBtn ;
    LinearLayout screenshotLinear;
    FirebaseFirestore db ;
    FirebaseStorage storage;

    /**
     * Images picked but not yet uploaded. The screenshot button and onActivityResult both keep
     * this list at three items or fewer, and each item has one preview container in
     * screenshotLinear.
     */
    ArrayList<Uri> selectedImageUris = new ArrayList<>();
    /**
     * Download URLs filled by the upload callbacks in the order uploads finish, not the order the
     * images were picked. The list is cleared before each upload round and after a successful
     * send.
     */
    ArrayList<String> uploadedImageUrls = new ArrayList<>();
    private static final String KEY_LAST_MESSAGE_TIMESTAMP = "lastMessageTimestamp";
    /**
     * In-memory copy of the last send time in epoch milliseconds. It is seeded from preferences,
     * may be overwritten by fetchLastMessageTimestamp, and is used only to compute the minutes
     * left in the wait message.
     */
    private long lastMessageTimestamp = 0;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_technical_support);
        findViews();

        // When nothing has ever been saved this is 0, so the cooldown check lets the first message
        // through.
        lastMessageTimestamp = getLastMessageTimestamp();

        db = FirebaseFirestore.getInstance();
        storage = FirebaseStorage.getInstance();
        screenshotBtn.setOnClickListener(view -> {
            // The limit is checked before asking for permission, so a fourth image never opens the
            // picker from here.
            if (selectedImageUris.size() >= 3) {
                Toast.makeText(this, "يمكنك رفع 3 صور فقط كحد أقصى", Toast.LENGTH_SHORT).show();
                return;
            }
            if (hasStoragePermission()) {
                openImagePicker();
            } else {
                requestStoragePermission();
            }
        });


        // An empty or whitespace-only message stops here, before any cooldown check, upload or
        // network call.
        sendButton.setOnClickListener(view -> {
            if(editText.getText().toString().trim().isEmpty()){
                Toast.makeText(this, "يرجى إدخال نص الرسالة", Toast.LENGTH_SHORT).show();
                return;
            }


            checkLastMessageTimeAndSend();
        });

        // This runs after db is assigned because the query needs it. It completes asynchronously,
        // so the field may still hold the preferences value for a while.
        fetchLastMessageTimestamp();
    }

    private void findViews() {
        editText = findViewById(R.id.input_ts);
        editTextEmail = findViewById(R.id.input_email);
        screenshotBtn = findViewById(R.id.btn_add_screenshot);
        screenshotLinear = findViewById(R.id.screenshots_container);
        sendButton = findViewById(R.id.btn_submit);
    }

    private void saveLastMessageTimestamp(long timestamp) {
        // The same preferences file and key are used for reading and writing, so the cooldown
        // survives restarts of the activity.
        SharedPreferences prefs = getSharedPreferences("app_prefs", MODE_PRIVATE);
        prefs.edit().putLong(KEY_LAST_MESSAGE_TIMESTAMP, timestamp).apply();
    }
    private long getLastMessageTimestamp() {
        SharedPreferences prefs = getSharedPreferences("app_prefs", MODE_PRIVATE);
        return prefs.getLong(KEY_LAST_MESSAGE_TIMESTAMP, 0);
    }
    /**
     * From API 33 (TIRAMISU) image access uses READ_MEDIA_IMAGES; older releases check
     * READ_EXTERNAL_STORAGE. requestStoragePermission asks for the matching permission.
     */
    private boolean hasStoragePermission(){
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            return ContextCompat.checkSelfPermission(this, android.Manifest.permission.READ_MEDIA_IMAGES)
                    == PackageManager.PERMISSION_GRANTED;
        } else {
            return ContextCompat.checkSelfPermission(this, android.Manifest.permission.READ_EXTERNAL_STORAGE)
                    == PackageManager.PERMISSION_GRANTED;
        }
    }
    private void requestStoragePermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            // Request code 100 is the value onRequestPermissionsResult compares against.
            ActivityCompat.requestPermissions(this,
                    new String[]{android.Manifest.permission.READ_MEDIA_IMAGES}, 100);
        } else {
            ActivityCompat.requestPermissions(this,
                    new String[]{android.Manifest.permission.READ_EXTERNAL_STORAGE}, 100);
        }
    }
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // When access is granted the picker opens straight away, so the user does not have to tap
        // the button again. A denial, or any other request code, only shows a toast.
        if (requestCode == 100 && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            openImagePicker();
        } else {
            Toast.makeText(this, "يرجى منح إذن الوصول للصور", Toast.LENGTH_SHORT).show();
        }
    }
    private void openImagePicker() {
        // ACTION_GET_CONTENT with EXTRA_ALLOW_MULTIPLE may return several URIs in ClipData, or a
        // single URI in getData; onActivityResult handles both shapes.
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
        startActivityForResult(Intent.createChooser(intent, "اختر الصور"), PICK_IMAGES_CODE);
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == PICK_IMAGES_CODE && resultCode == RESULT_OK && data != null) {
            if (data.getClipData() != null) {

                // Only as many items as still fit are taken. For example, with 2 already selected
                // and 4 picked, min(4, 3 - 2) = 1, so only the first new image is added and the
                // rest are silently dropped.
                int count = Math.min(data.getClipData().getItemCount(), 3 - selectedImageUris.size());
                for (int i = 0; i < count; i++) {
                    Uri imageUri = data.getClipData().getItemAt(i).getUri();
                    selectedImageUris.add(imageUri);
                    addImageView(imageUri);
                }
            } else if (data.getData() != null && selectedImageUris.size() < 3) {
                Uri imageUri = data.getData();
                selectedImageUris.add(imageUri);
                addImageView(imageUri);
            } else {
                Toast.makeText(this, "يمكنك رفع 3 صور فقط كحد أقصى", Toast.LENGTH_SHORT).show();
            }
        }
    }
    /**
     * Builds one preview cell holding a 200x200 centre-cropped thumbnail and a delete button, and
     * appends it to screenshotLinear. The cell's URI stays tied to its view, so deleting removes
     * both together.
     */
    private void addImageView(Uri imageUri) {
        // إنشاء الحاوية الأساسية
        LinearLayout container = new LinearLayout(this);
        container.setOrientation(LinearLayout.VERTICAL);
        container.setPadding(8, 8, 8, 8);

        // Width 0 with weight 1 makes the preview cells share the row's width equally.
        LinearLayout.LayoutParams containerParams = new LinearLayout.LayoutParams(
                0,
                LinearLayout.LayoutParams.WRAP_CONTENT,
                1
        );
        container.setLayoutParams(containerParams);

        // إعداد ImageView
        ImageView imageView = new ImageView(this);
        LinearLayout.LayoutParams imageParams = new LinearLayout.LayoutParams(200, 200);
        imageView.setLayoutParams(imageParams);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        imageView.setImageURI(imageUri);

        // فتح الصورة عند الضغط عليها
        imageView.setOnClickListener(v -> {
            AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);

            ImageView fullImageView = new ImageView(this);
            fullImageView.setImageURI(imageUri);

            dialogBuilder.setView(fullImageView);
            dialogBuilder.setPositiveButton("إغلاق", (dialog, which) -> dialog.dismiss());

            dialogBuilder.show();
        });

        // إعداد زر الحذف
        ImageButton deleteButton = new ImageButton(this);
        deleteButton.setImageResource(android.R.drawable.ic_menu_close_clear_cancel);

        LinearLayout.LayoutParams buttonParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
        );

        deleteButton.setLayoutParams(buttonParams);
        deleteButton.setBackgroundColor(Color.TRANSPARENT);

        deleteButton.setOnClickListener(v -> {
            // This removes by equals on the URI, so if the same image was picked twice, one entry
            // goes and the other stays in the list.
            selectedImageUris.remove(imageUri);
            screenshotLinear.removeView(container);
        });

        // بناء العناصر داخل الحاوية
        container.addView(imageView);
        container.addView(deleteButton);

        // إضافة الحاوية إلى LinearLayout
        screenshotLinear.addView(container);
    }
    /**
     * The cooldown is read from preferences rather than the field, so only sends recorded on this
     * device through sendMessage count toward it.
     */
    private void checkLastMessageTimeAndSend() {
        long currentTime = System.currentTimeMillis();

        // 1800000 ms is 30 minutes.
        if (currentTime - getLastMessageTimestamp() < 1800000) { // 30 دقيقة
            // Whole minutes are left after integer division. For example, 10 min 30 s elapsed
            // gives (1800000 - 630000) / 60000 = 19, and under one minute left shows 0.
            long remainingTime = (1800000 - (currentTime - lastMessageTimestamp)) / 60000;
            Toast.makeText(this, "يرجى الانتظار " + remainingTime + " دقيقة قبل إرسال رسالة جديدة", Toast.LENGTH_LONG).show();
            return;
        }

        uploadImagesAndSendMessage();
    }
    /**
     * Looks up the newest document that sendMessage added under users / "Support Messages" / <id>
     * and copies its "Time" into the field. A failed or empty query leaves the
     * field unchanged.
     */
    private void fetchLastMessageTimestamp() {
        getUniqueUserId(uniqueUserId -> {
            db.collection("users")
                    .document("Support Messages")
                    .collection(uniqueUserId)
                    .whereEqualTo("User ID", uniqueUserId)
                    .orderBy("Time", Query.Direction.DESCENDING)
                    .limit(1)
                    .get()
                    .addOnSuccessListener(querySnapshot -> {
                        if (!querySnapshot.isEmpty()) {
                            DocumentSnapshot lastMessage = querySnapshot.getDocuments().get(0);
                           Object timestampObj = lastMessage.get("Time");
                            if (timestampObj != null){
                                // The cast assumes the field holds a Firestore Timestamp; any
                                // other stored type would throw ClassCastException inside the
                                // listener.
                                Timestamp t = (Timestamp) timestampObj;
                                lastMessageTimestamp = t.toDate().getTime();

                            }
                        }
                    })
                    .addOnFailureListener(e -> {
                        // تجاهل الخطأ إذا فشل الجلب
                    });
        });
    }

    /**
     * With no images the message is sent straight away with whatever uploadedImageUrls already
     * holds. Otherwise every image is uploaded in parallel and the send waits for the last
     * success.
     */
    private void uploadImagesAndSendMessage() {
        if (selectedImageUris.isEmpty()) {
            sendMessageToFirestore();
            return;
        }

        uploadedImageUrls.clear();

        // عرض مؤشر تحميل أثناء رفع الصور
        ProgressDialog progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("جاري رفع الصور...");
        progressDialog.setCancelable(false);
        progressDialog.show();

        // A one-element array lets the anonymous listener change the counter, because captured
        // locals must be effectively final.
        int totalImages = selectedImageUris.size();
        final int[] uploadedCount = {0};

        for (Uri imageUri : selectedImageUris) {
            compressImageAndUpload(imageUri, new OnUploadCompleteListener() {
                @Override
                public void onUploadComplete(String imageUrl) {
                    uploadedImageUrls.add(imageUrl);
                    uploadedCount[0]++;

                    // Success is counted only when all uploads succeed. A failed image never
                    // increments uploadedCount, so that round never reaches
                    // sendMessageToFirestore, although the other uploads keep running.
                    if (uploadedCount[0] == totalImages) {
                        progressDialog.dismiss();
                        sendMessageToFirestore();
                    }
                }

                @Override
                public void onUploadFailed(Exception e) {
                    progressDialog.dismiss();
                    Log.e("UploadError", "فشل رفع صورة", e);
                    Toast.makeText(TechnicalSupportActivity.this, "فشل رفع صورة: " + e.getMessage(), Toast.LENGTH_LONG).show();
                }
            });

        }
    }

    /**
     * Decodes the image, re-encodes it as JPEG, and uploads it under
     * Users/<id>/Screenshots/<millis><extension>. The download URL or the error is passed to the
     * listener.
     */
    private void compressImageAndUpload(Uri imageUri, OnUploadCompleteListener listener) {

            getUniqueUserId(userId -> {
            try (InputStream imageStream = getContentResolver().openInputStream(imageUri)) {
                // openInputStream throws FileNotFoundException for an unreadable URI, which the
                // catch below reports as a failure. A stream that opens but cannot be decoded
                // yields null.
                Bitmap bitmap = BitmapFactory.decodeStream(imageStream);

                if (bitmap == null) {
                    listener.onUploadFailed(new Exception("تعذر قراءة الصورة"));
                    return;
                }
                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                // The quality value 18 of 100 trades image detail for a much smaller upload.
                bitmap.compress(Bitmap.CompressFormat.JPEG, 18, baos);
                byte[] compressedData = baos.toByteArray();

                // The extension comes from the source URI even though the bytes are always JPEG.
                // When none can be found it falls back to ".jpg".
                String fileExtension = getFileExtensionFromUri(imageUri);
                if (fileExtension == null) {
                    fileExtension = ".jpg";
                }
                // The millisecond timestamp is the only thing that makes the name unique within
                // the user's folder.
                String fileName =  "Users/" + userId + "/Screenshots/" + System.currentTimeMillis() + fileExtension;

                StorageReference imageRef = storage.getReference().child(fileName);
                imageRef.putBytes(compressedData)
                        .addOnSuccessListener(taskSnapshot -> {
                            // The listener is called only after the download URL is resolved,
                            // because that URL, not the storage path, is what goes into the
                            // message.
                            imageRef.getDownloadUrl().addOnSuccessListener(downloadUri -> {
                                String downloadUrl = downloadUri.toString();
                                listener.onUploadComplete(downloadUrl);
                            }).addOnFailureListener(listener::onUploadFailed);
                        })
                        .addOnFailureListener(listener::onUploadFailed);

            } catch (IOException e) {
                listener.onUploadFailed(e);
            }
        });
    }
    /**
     * Tries the content resolver's MIME type first, mapped through MimeTypeMap (image/png gives
     * ".png"). If that fails it uses the text after the last dot in the URI path. It returns null
     * when neither works.
     */
    private String getFileExtensionFromUri(Uri uri) {
        String extension = null;
        ContentResolver resolver = getContentResolver();
        MimeTypeMap mimeTypeMap = MimeTypeMap.getSingleton();
        if (resolver != null) {
            String mimeType = resolver.getType(uri);
            String mimeExtension = mimeType == null ? null : mimeTypeMap.getExtensionFromMimeType(mimeType);
            if (mimeExtension != null) {
                extension = "." + mimeExtension;
            }
        }
        if (extension == null) {
            // Path fallback example: "/storage/x/shot.jpeg" gives ".jpeg"; a path with no dot
            // leaves the result null.
            String path = uri.getPath();
            if (path != null) {
                int index = path.lastIndexOf('.');
                if (index >= 0) {
                    extension = path.substring(index);
                }
            }
        }
        return extension;
    }
    /**
     * Collects the message, contact email, device and locale details into a map. It then uses Play
     * Billing to add subscription fields before handing the map to sendMessage.
     */
    private void sendMessageToFirestore() {
        getUniqueUserId(uniqueUserId -> {
            String message = editText.getText().toString().trim();
            // Emptiness is tested before trimming, so an empty field becomes "none" while a
            // spaces-only entry is stored as an empty string.
            String email = editTextEmail.getText().toString().isEmpty() ? "none" : editTextEmail.getText().toString().trim();

            Map<String, Object> messageData = new HashMap<>();
            messageData.put("User ID", uniqueUserId);
            messageData.put("Message", message);
            // The map holds the uploadedImageUrls list object itself, not a copy.
            messageData.put("Screenshots", uploadedImageUrls);
            messageData.put("Country", Locale.getDefault().getCountry());
            messageData.put("Device language", Locale.getDefault().getDisplayLanguage());
            messageData.put("Language Name", Locale.getDefault().getDisplayName());
            // The write time is set by the server, not read from the device clock.
            messageData.put("Time", FieldValue.serverTimestamp());
            messageData.put("Package Name", getPackageName());
            messageData.put("App version", getAppVersion());
            messageData.put("Android version",Build.VERSION.RELEASE );
            messageData.put("Status", "Pending");
            messageData.put("Email", email);
            String deviceName = Build.MANUFACTURER + " - " + Build.MODEL;
            messageData.put("Device Name", deviceName);
            // The value is stored as text, for example "12.34 GB".
            messageData.put("Free Storage", getFreeInternalStorageGB() + " GB");

            // The purchase listener does nothing because this client is used only to query
            // existing subscriptions.
            BillingClient billingClient = BillingClient.newBuilder(this)
                    .setListener((billingResult, purchases) -> {})
                    .enablePendingPurchases()
                    .build();

            // Every outcome (setup failure, disconnection, no subscription or a found
            // subscription) sets "Has Subscription" and then calls sendMessage once; the client's
            // connection is ended when it is no longer needed. The message is therefore still
            // sent when billing is unavailable.
            billingClient.startConnection(new BillingClientStateListener() {
                @Override
                public void onBillingSetupFinished(@NonNull BillingResult billingResult) {
                    if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                        billingClient.queryPurchasesAsync(
                                QueryPurchasesParams.newBuilder()
                                        .setProductType(BillingClient.ProductType.SUBS)
                                        .build(),
                                (purchasesResult, purchaseList) -> {
                                    // Only the first subscription purchase, and its first product
                                    // ID, describe the user's plan.
                                    if (purchasesResult.getResponseCode() == BillingClient.BillingResponseCode.OK && !purchaseList.isEmpty()) {
                                        Purchase purchase = purchaseList.get(0);
                                        String productId = purchase.getProducts().get(0);
                                        long startTimeMillis = purchase.getPurchaseTime();

                                        // Dates are formatted in the device's default locale and
                                        // time zone, for example "05/03/2024 14:30".
                                        SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy HH:mm", Locale.getDefault());
                                        String startDate = sdf.format(new Date(startTimeMillis));

                                        billingClient.queryProductDetailsAsync(
                                                QueryProductDetailsParams.newBuilder()
                                                        .setProductList(Collections.singletonList(
                                                                QueryProductDetailsParams.Product.newBuilder()
                                                                        .setProductId(productId)
                                                                        .setProductType(BillingClient.ProductType.SUBS)
                                                                        .build()))
                                                        .build(),
                                                (detailsResult, productDetailsList) -> {
                                                    // These three fields are written even when the
                                                    // product details lookup returns nothing. In that
                                                    // case only the end date and duration are left out.
                                                    messageData.put("Has Subscription", true);
                                                    messageData.put("Subscription start date", startDate);
                                                    messageData.put("Subscription Order ID", purchaseList.get(0).getOrderId());

                                                    if (!productDetailsList.isEmpty()) {
                                                        // This reads the first offer's first pricing phase.
                                                        // Objects.requireNonNull throws NullPointerException
                                                        // if the product has no subscription offer details.
                                                        ProductDetails.PricingPhase pricingPhase = Objects.requireNonNull(productDetailsList.get(0).getSubscriptionOfferDetails()).get(0)
                                                                .getPricingPhases().getPricingPhaseList().get(0);
                                                        String billingPeriod = pricingPhase.getBillingPeriod();
                                                        long durationMillis = getBillingPeriodInMillis(billingPeriod);

                                                        // The end date is estimated as purchase time plus a
                                                        // fixed period length. For example, P1M adds 30
                                                        // days, and an unrecognised period adds 0, so the
                                                        // end date equals the start date.
                                                        Date endDate = new Date(startTimeMillis + durationMillis);
                                                        String formattedEndDate = sdf.format(endDate);
                                                        messageData.put("Subscription end date", formattedEndDate);
                                                        // 86400000 ms per day converts the period back to
                                                        // days, for example 2592000000 / 86400000 = 30 for
                                                        // P1M.
                                                        messageData.put("Subscription duration days", durationMillis / (1000 * 60 * 60 * 24));
                                                    }
                                                    billingClient.endConnection();
                                                    sendMessage(messageData);
                                                });
                                    } else {
                                        messageData.put("Has Subscription", false);
                                        billingClient.endConnection();
                                        sendMessage(messageData);
                                    }
                                }
                        );
                    } else {
                        messageData.put("Has Subscription", false);
                        billingClient.endConnection();
                        sendMessage(messageData);
                    }
                }

                @Override
                public void onBillingServiceDisconnected() {
                    // A message already sent by another outcome is not sent again.
                    if (messageData.containsKey("Has Subscription")) {
                        return;
                    }
                    messageData.put("Has Subscription", false);
                    sendMessage(messageData);
                }
            });
        });
    }
    private double getFreeInternalStorageGB() {
        StatFs stat = new StatFs(getFilesDir().getPath());
        long availableBytes = stat.getAvailableBytes();
        // Converts bytes to GiB using 1024^3, then rounds to two decimals. For example, 1610612736
        // bytes gives 1.5, and 1.23456 becomes 123.456, rounded to 123, giving 1.23.
        double availableGB = availableBytes / (1024.0 * 1024.0 * 1024.0);
        return Math.round(availableGB * 100.0) / 100.0; // يقرب لخانتين عشريتين
    }
    /**
     * Maps an ISO-8601 period string to milliseconds, with months taken as 30 days and a year as
     * 365 days. The comparison ignores case.
     */
    private long getBillingPeriodInMillis(String billingPeriod) {
        if (billingPeriod.equalsIgnoreCase("P1M")) { // شهر
            return 30L * 24 * 60 * 60 * 1000;
        } else if (billingPeriod.equalsIgnoreCase("P3M")) { // 3 أشهر
            return 90L * 24 * 60 * 60 * 1000;
        } else if (billingPeriod.equalsIgnoreCase("P6M")) { // 6 أشهر
            return 180L * 24 * 60 * 60 * 1000;
        } else if (billingPeriod.equalsIgnoreCase("P1Y")) { // سنة
            return 365L * 24 * 60 * 60 * 1000;
        } else {
            // Any other period, such as a weekly "P1W", returns 0, which makes the computed
            // duration 0 days.
            return 0L;
        }
    }
    /**
     * Receives the ID from getUniqueUserId. It is called synchronously when ANDROID_ID exists, and
     * otherwise later from the Installations task.
     */
    public interface UniqueUserIdCallback {
        void onUserIdReceived(String uniqueUserId);
    }
    /**
     * Adds the map as a new auto-ID document. Only on success does it clear the message, the
     * images and the previews, and start the cooldown. A failure leaves everything as typed so the
     * user can retry.
     */
    private void sendMessage(Map<String, Object> messageData) {

        // The document path is users / "Support Messages" / <ANDROID_ID>. It uses getAndroidId
        // directly, not the fallback IDs that getUniqueUserId can produce.
        db.collection("users")
                .document("Support Messages")
                .collection(getAndroidId())
                .add(messageData)
                .addOnSuccessListener(documentReference -> {
                    Toast.makeText(this, "تم إرسال رسالتك بنجاح", Toast.LENGTH_LONG).show();

                    editText.setText("");
                    selectedImageUris.clear();
                    uploadedImageUrls.clear();
                    screenshotLinear.removeAllViews();

                    // The device clock, not the server timestamp, is saved both to preferences
                    // (read by the cooldown check) and to the field (read by the wait message).
                    long currentTime = System.currentTimeMillis();
                    saveLastMessageTimestamp(currentTime);
                    lastMessageTimestamp = currentTime;
                })
                .addOnFailureListener(e -> {
                    Toast.makeText(this, "فشل إرسال الرسالة: " + e.getMessage(), Toast.LENGTH_LONG).show();
                });
    }
    /**
     * Returns Settings.Secure.ANDROID_ID, which sendMessage uses as the per-device subcollection
     * name.
     */
    private String getAndroidId(){
        return Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);

    }

    /**
     * Resolves an identifier and also subscribes this device to an FCM topic with that name. The
     * order of preference is ANDROID_ID, then the Firebase Installation ID, then a random UUID.
     */
    private void getUniqueUserId(UniqueUserIdCallback callback) {
        String androidId = getAndroidId();

        if (androidId != null) {
            FirebaseMessaging.getInstance().subscribeToTopic(androidId);
// استخدام ANDROID_ID كمعرّف فريد
            callback.onUserIdReceived(androidId);
        } else {
            // في حالة فشل جلب ANDROID_ID، استخدم Firebase Installation ID كبديل
            FirebaseInstallations.getInstance().getId().addOnCompleteListener(task -> {
                String userId;
                if (task.isSuccessful()) {
                    userId = task.getResult();
                } else {
                    // في حالة فشل جلب Firebase Installation ID، استخدم UUID كحل أخير
                    userId = UUID.randomUUID().toString();
                }
                FirebaseMessaging.getInstance().subscribeToTopic(userId);
                callback.onUserIdReceived(userId);
            });
        }
    }

    /**
     * Returns the installed versionName, or "unknown" when the package lookup fails or no version
     * name is set.
     */
    private String getAppVersion() {
        String version = "unknown";
        try {
            PackageInfo pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
            version = pInfo.versionName != null ? pInfo.versionName : version;
        } catch (PackageManager.NameNotFoundException e) {
            // الحزمة غير موجودة، إذن العودة إلى "unknown"
        }
        return version;
    }
    /**
     * Reports the result for each image in compressImageAndUpload. Successes pass the download
     * URL, and decode, stream, upload and download URL failures pass the exception.
     */
    interface OnUploadCompleteListener {
        void onUploadComplete(String imageUrl);
        void onUploadFailed(Exception e);
    }

}
