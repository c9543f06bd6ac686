/*
 * A screen for a manual payment. It shows the amount passed in the intent and a QR image and pay
 * id taken from preferences. The user can copy the id, save the QR image to Downloads, and send a
 * UTR number. Sending posts user_id, trxn_id and amount to paymentRequest: status 1 opens a
 * success dialog that leads to ActivityUtrList, and any other result restores the button and shows
 * the error. The download runs in DownloadImageTask off the main thread. Below Android Q it first
 * asks for storage permission, and onRequestPermissionsResult starts the task once that is
 * granted.
 */
package com.app.ui.main.sidemenu;

import android.Manifest;
import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.ArrayMap;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.R;
import com.app.api_presnter.BaseActivity;
import com.app.model.ModelForgot;
import com.app.retrofit.RetrofitAPI;
import com.bumptech.glide.Glide;
import com.preference.PowerPreference;

import io.fabric.sdk.android.services.concurrency.AsyncTask;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class ActivityUTR extends BaseActivity {
    /**
     * This value is checked in onRequestPermissionsResult so that only this screen's storage
     * request starts the download.
     */
    private static final int PERMISSION_REQUEST_CODE = 100;
    private ImageView ivBack;
    TextView amount, payId, txtDownload;
    ImageView ivQr;
    RelativeLayout rlCopy;
    EditText etUtr;
    TextView btnAdd;
    String userId;
    /**
     * This is the raw amount string from the intent, sent as-is in the request; the on-screen copy
     * has the rupee sign in front.
     */
    String amounnt;
    /**
     * progress_bar covers the UTR submission and progressBarDownload covers the QR download; each
     * one swaps places with its own button.
     */
    ProgressBar progress_bar,progressBarDownload;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_utr_pay);
        ivBack = findViewById(R.id.gamesBackImageView);
        amount = findViewById(R.id.amount);
        payId = findViewById(R.id.payId);
        txtDownload = findViewById(R.id.txtDownload);
        progressBarDownload = findViewById(R.id.progressBarDownload);


        etUtr = findViewById(R.id.etUtr);
        rlCopy = findViewById(R.id.rlCopy);

        btnAdd = findViewById(R.id.btnAdd);
        ivQr = findViewById(R.id.ivQr);
        progress_bar = findViewById(R.id.progress_bar);


        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        // getStringExtra returns null for a missing extra. In that case the label reads "₹null",
        // and "" + null sends the text "null" in the request.
        Intent intent = getIntent();
        if (intent != null) {
            userId = intent.getStringExtra("userId");

            amounnt = intent.getStringExtra("amount");
            amount.setText("₹" + intent.getStringExtra("amount"));
        }


        rlCopy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // This copies the text shown in payId, which is set from the "phonepe_id"
                // preference further down.
                ClipboardManager clipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
                ClipData clip = ClipData.newPlainText("Copied Text", payId.getText().toString());
                clipboard.setPrimaryClip(clip);
                Toast.makeText(ActivityUTR.this, "UPI Copied Successfully", Toast.LENGTH_SHORT).show();
            }
        });

        // Handle download text click
        txtDownload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Below Android Q the image is written straight to public Downloads, which needs the
                // storage permission; its grant starts the download in onRequestPermissionsResult.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q && ContextCompat.checkSelfPermission(ActivityUTR.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(ActivityUTR.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, PERMISSION_REQUEST_CODE);
                    return;
                }
                // The label is swapped for a spinner here; DownloadImageTask puts both back on the
                // main thread when it ends.
                progressBarDownload.setVisibility(View.VISIBLE);
                txtDownload.setVisibility(View.GONE);
                // The same "qr_code" preference URL that Glide shows below is the one downloaded.
                new DownloadImageTask().execute(PowerPreference.getDefaultFile().getString("qr_code"));
            }
        });


        // The placeholder shows while the image loads, and the error drawable shows if the load
        // fails.
        Glide.with(this).load(PowerPreference.getDefaultFile().getString("qr_code")).placeholder(R.drawable.ic_baseline_qr_code_2_24a).error(R.drawable.error).fitCenter().into(ivQr);
        payId.setText(PowerPreference.getDefaultFile().getString("phonepe_id"));
        btnAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Only emptiness is checked; any non-empty text is sent as the transaction id.
                if (TextUtils.isEmpty(etUtr.getText().toString())) {
                    Toast.makeText(getApplicationContext(), "Please enter utr no", Toast.LENGTH_SHORT).show();
                } else {
                    // The button is hidden while the request is in flight so it can't be sent
                    // twice. Every path except success shows the button again.
                    progress_bar.setVisibility(View.VISIBLE);
                    btnAdd.setVisibility(View.GONE);
                    Retrofit retrofit = new Retrofit.Builder().baseUrl("https://backend.example/api/").addConverterFactory(GsonConverterFactory.create()).build();
                    RetrofitAPI retrofitAPI = retrofit.create(RetrofitAPI.class);
                    // Each value is prefixed with "" so it goes into the JSON object as a string;
                    // JSONObject builds the body from this map.
                    Map<String, Object> jsonParams = new ArrayMap<>();
                    jsonParams.put("user_id", "" + userId);
                    jsonParams.put("trxn_id", "" + etUtr.getText().toString());
                    jsonParams.put("amount", "" + amounnt);

                    RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), (new JSONObject(jsonParams)).toString());
                    Call<ModelForgot> call = retrofitAPI.paymentRequest(body);
                    call.enqueue(new Callback<ModelForgot>() {
                        @Override
                        public void onResponse(Call<ModelForgot> call, Response<ModelForgot> response) {
                            // isSuccessful means an HTTP 2xx reply. On status 1 the button stays
                            // hidden, because the success dialog takes the user on to the list.
                            if (response.isSuccessful()) {
                                if (response.body().status == 1) {
                                    progress_bar.setVisibility(View.GONE);
                                    showPopup();
                                } else {
                                    showPopupError(response.body().message);
                                    btnAdd.setVisibility(View.VISIBLE);
                                    progress_bar.setVisibility(View.GONE);
                                }
                            } else {
                                progress_bar.setVisibility(View.GONE);
                                btnAdd.setVisibility(View.VISIBLE);
                                // response.message() is the HTTP status message, shown when the
                                // server answers with a non-2xx code.
                                Toast.makeText(getApplicationContext(), response.message(), Toast.LENGTH_SHORT).show();
                            }
                        }

                        @Override
                        public void onFailure(Call<ModelForgot> call, Throwable t) {
                            // A network failure restores the button and shows the error.
                            Log.e("otpResponse", "" + t.getMessage());
                            progress_bar.setVisibility(View.GONE);
                            btnAdd.setVisibility(View.VISIBLE);
                            Toast.makeText(getApplicationContext(), t.getMessage(), Toast.LENGTH_SHORT).show();
                        }
                    });
                }


            }
        });


    }


    /**
     * Uses the same dialog layout as the success popup, with the message in the primary colour. It
     * can't be cancelled, so only Done closes it, and the user stays on this screen to try again.
     */
    private void showPopupError(String message) {
        final Dialog dialogBuilder = new Dialog(this);
        dialogBuilder.requestWindowFeature(Window.FEATURE_NO_TITLE);
        LayoutInflater inflater = LayoutInflater.from(this);
        View dialogView = inflater.inflate(R.layout.dialog_bat_placed, null);


        TextView tvMessage = dialogView.findViewById(R.id.tv_message);
        TextView tv_done = dialogView.findViewById(R.id.tv_done);
        tvMessage.setText(message);


        dialogBuilder.setCancelable(false);
        dialogBuilder.setCancelable(false);
        tvMessage.setTextColor(getColor(R.color.colorPrimary));
        dialogBuilder.setContentView(dialogView);

        tv_done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogBuilder.dismiss();
            }
        });

        dialogBuilder.show();


    }


    /**
     * A green tick and a fixed message are shown. The dialog can't be cancelled, and Done opens
     * the request list with the same userId; this activity is not finished, so it stays below the
     * list.
     */
    private void showPopup() {
        final Dialog dialogBuilder = new Dialog(this);
        dialogBuilder.requestWindowFeature(Window.FEATURE_NO_TITLE);
        LayoutInflater inflater = LayoutInflater.from(this);
        View dialogView = inflater.inflate(R.layout.dialog_bat_placed, null);


        TextView message = dialogView.findViewById(R.id.tv_message);
        TextView tv_done = dialogView.findViewById(R.id.tv_done);
        ImageView ivDone = dialogView.findViewById(R.id.ivDone);
        ivDone.setImageDrawable(getDrawable(R.drawable.ic_baseline_check_circle_outline_24));
        message.setText("Request Submitted Successfully\nWait for 5-10 min");
        message.setTextColor(getColor(R.color.colorGreen));
        dialogBuilder.setContentView(dialogView);
        dialogBuilder.setCancelable(false);

        tv_done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogBuilder.dismiss();
                startActivity(new Intent(getApplicationContext(), ActivityUtrList.class).putExtra("userId", "" + userId));

            }
        });

        dialogBuilder.show();


    }


    /**
     * This is the AsyncTask from the Fabric concurrency package. doInBackground does the network
     * and file work on a worker thread, and its returned string is shown as a toast by
     * onPostExecute.
     */
    private class DownloadImageTask extends AsyncTask<String, Void, String> {

        @Override
        protected String doInBackground(String... params) {
            String imageUrl = params[0];
            // Every download uses this one fixed name.
            String fileName = "downloadedImage.jpg";
            HttpURLConnection connection = null;
            InputStream input = null;
            OutputStream output = null;

            try {
                URL url = new URL(imageUrl);
                connection = (HttpURLConnection) url.openConnection();
                connection.connect();

                // Download the file
                input = new BufferedInputStream(connection.getInputStream());

                // From Android Q the file goes through MediaStore and needs no storage permission;
                // older versions write into the public Downloads folder directly.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    // If the MediaStore insert or open fails this is null. The write below then
                    // throws, and the catch block returns the failure message.
                    output = saveImageToDownloads(fileName);
                } else {
                    File file = new File(Environment.getExternalStoragePublicDirectory(
                            Environment.DIRECTORY_DOWNLOADS), fileName);
                    output = new FileOutputStream(file);
                }

                // Only count bytes are written each time because the last read can be short. For
                // example, 2500 bytes arrive as 1024, 1024 and 452.
                byte[] data = new byte[1024];
                int count;
                while ((count = input.read(data)) != -1) {
                    output.write(data, 0, count);
                }

                // Flushing before the close makes sure all buffered bytes reach the file.
                output.flush();
                output.close();
                input.close();

                // Views may only change on the main thread, so the reset is posted to the main
                // looper. The catch block does the same, so the download label comes back whether
                // the task succeeds or fails.
                Handler mainHandler = new Handler(Looper.getMainLooper());
                Runnable myRunnable = new Runnable() {
                    @Override
                    public void run() {
                        progressBarDownload.setVisibility(View.GONE);
                        txtDownload.setVisibility(View.VISIBLE);
                    }
                };
                mainHandler.post(myRunnable);


                // This text reaches onPostExecute and is shown as a long toast.
                return "Image save in gallery ";
            } catch (Exception e) {
                e.printStackTrace();

                Handler mainHandler = new Handler(Looper.getMainLooper());
                Runnable myRunnable = new Runnable() {
                    @Override
                    public void run() {
                        progressBarDownload.setVisibility(View.GONE);
                        txtDownload.setVisibility(View.VISIBLE);
                    }
                };
                mainHandler.post(myRunnable);

                return "Failed to download image.";
            } finally {
                // Also on a failure part way, the streams are closed and the connection released.
                try {
                    if (output != null) {
                        output.close();
                    }
                    if (input != null) {
                        input.close();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (connection != null) {
                    connection.disconnect();
                }
            }
        }

        @Override
        protected void onPostExecute(String result) {
            Toast.makeText(ActivityUTR.this, result, Toast.LENGTH_LONG).show();
        }

        /**
         * Adds a Downloads entry with a display name, a JPEG type and a relative path of
         * Downloads, then opens a stream to it. It returns null if the insert gives no Uri or the
         * open fails.
         */
        private OutputStream saveImageToDownloads(String fileName) {
            ContentResolver resolver = getContentResolver();
            ContentValues contentValues = new ContentValues();
            contentValues.put(MediaStore.Downloads.DISPLAY_NAME, fileName);
            contentValues.put(MediaStore.Downloads.MIME_TYPE, "image/jpeg");
            contentValues.put(MediaStore.Downloads.RELATIVE_PATH, Environment.DIRECTORY_DOWNLOADS);

            Uri uri = resolver.insert(MediaStore.Downloads.EXTERNAL_CONTENT_URI, contentValues);
            if (uri != null) {
                try {
                    return resolver.openOutputStream(uri);
                } catch (Exception e) {
                    e.printStackTrace();
                    return null;
                }
            }
            return null;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == PERMISSION_REQUEST_CODE) {
            // grantResults is empty when the permission request was interrupted, so the length
            // check comes before reading the first element.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                // Permission granted, proceed with downloading the image
                new DownloadImageTask().execute(PowerPreference.getDefaultFile().getString("qr_code"));
            } else {
                // A refusal only shows a toast. The spinner was never shown on this path, so the
                // download label is still visible.
                Toast.makeText(this, "Storage permission denied", Toast.LENGTH_SHORT).show();
            }
        }
    }

}
