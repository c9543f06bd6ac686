/*
 * Lists the user's submitted payment requests. It reads userId from the intent and the wallet
 * amount from preferences, posts user_id to paymentList, and fills the RecyclerView with
 * AdapterTrnList when the reply has status 1 and some data. Both the back icon and the system back
 * button open DashboardActivity in a cleared task, so the payment screens below this one are
 * removed.
 */
package com.app.ui.main.sidemenu;

import android.content.Intent;
import android.os.Bundle;
import android.util.ArrayMap;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.R;
import com.app.api_presnter.BaseActivity;
import com.app.model.ModelTrlList;
import com.app.retrofit.RetrofitAPI;
import com.app.ui.main.dashboard.DashboardActivity;
import com.app.ui.main.sidemenu.wallate.wallatehistory.adapter.AdapterTrnList;
import com.preference.PowerPreference;

import java.util.ArrayList;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class ActivityUtrList extends BaseActivity {
    private ImageView ivBack;

    /**
     * The list is kept and cleared before each refill, so it always holds only the latest reply.
     */
    ArrayList<ModelTrlList.DataDTO> list = new ArrayList<>();
    ProgressBar progress_bar;
    RecyclerView recycler_view;
    TextView tv_wallet_amount;
    String userId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_utr_list);
        ivBack = findViewById(R.id.iv_menu);
        progress_bar = findViewById(R.id.progress_bar);
        recycler_view = findViewById(R.id.recycler_view);
        tv_wallet_amount = findViewById(R.id.tv_wallet_amount);

        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // NEW_TASK together with CLEAR_TASK starts a fresh task that holds only the
                // dashboard, which removes this list and the payment screen under it.
                Intent intent = new Intent(getApplicationContext(), DashboardActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
                        .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            }
        });

        Intent intent = getIntent();
        if (intent != null){
            userId = intent.getStringExtra("userId");
        }
        Log.e("wallet-->",""+PowerPreference.getDefaultFile().getString("wallet"));
        tv_wallet_amount.setText(PowerPreference.getDefaultFile().getString("wallet"));
        loadUtrRequests();
    }

    @Override
    public void onBackPressed() {
        // The base call finishes this activity first, and then the dashboard is started in a
        // cleared task just as the back icon does.
        super.onBackPressed();
        Intent intent = new Intent(getApplicationContext(), DashboardActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }



    /**
     * The body has one field; a missing userId is sent as the text "null" because of the "" +
     * prefix.
     */
    private void loadUtrRequests() {
        Retrofit retrofit = new Retrofit.Builder().baseUrl("https://backend.example/api/").addConverterFactory(GsonConverterFactory.create()).build();
        RetrofitAPI retrofitAPI = retrofit.create(RetrofitAPI.class);
        Map<String, Object> jsonParams = new ArrayMap<>();
        jsonParams.put("user_id", "" + userId);

        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), (new JSONObject(jsonParams)).toString());
        Call<ModelTrlList> call = retrofitAPI.paymentList(body);
        call.enqueue(new Callback<ModelTrlList>() {
            @Override
            public void onResponse(Call<ModelTrlList> call, Response<ModelTrlList> response) {
                if (response.isSuccessful()) {
                    if (response.body().status == 1) {
                        progress_bar.setVisibility(View.GONE);

                        // An empty data list hides the spinner but sets no adapter, so the
                        // recycler stays blank.
                        if (response.body().data.size()>0){
                            list.clear();
                            list.addAll(response.body().data);
                            // The layout manager and a new adapter over the shared list are set
                            // each time data arrives.
                            recycler_view.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
                            AdapterTrnList adapter = new AdapterTrnList(getApplicationContext(), list);
                            recycler_view.setAdapter(adapter);
                            adapter.notifyDataSetChanged();
                        }




                    } else {
                        // A reply with a status other than 1 shows the server's message instead of
                        // a list.
                        progress_bar.setVisibility(View.GONE);
                        Toast.makeText(getApplicationContext(), response.body().message, Toast.LENGTH_SHORT).show();

                    }
                } else {
                    // A non-2xx reply shows the HTTP status message.
                    progress_bar.setVisibility(View.GONE);
                    Toast.makeText(getApplicationContext(), response.message(), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<ModelTrlList> call, Throwable t) {
                // On failure the spinner is hidden and the error shown, so an empty list is not
                // taken for no requests.
                Log.e("otpResponse", "" + t.getMessage());
                progress_bar.setVisibility(View.GONE);
                Toast.makeText(getApplicationContext(), t.getMessage(), Toast.LENGTH_SHORT).show();
            }
        });


    }
}
