/*
 * Shows the user's withdrawal history as a list, with the cached wallet balance above it. onCreate
 * binds the views, reads "userId" from the launching intent and shows the balance saved under
 * "wallet". It then posts that id as JSON to the withdrawal-list endpoint, and the async callback
 * fills `list` and attaches an adapter. The back arrow and the system back key both restart
 * DashboardActivity with flags that clear the task.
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
import com.app.ui.main.sidemenu.wallate.wallatehistory.adapter.AdapterWidhdraw;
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

public class ActivityWithdrawList extends BaseActivity  {
    private ImageView ivBack;
    ProgressBar progress_bar;
    RecyclerView recycler_view;
    TextView tv_wallet_amount;
    /**
     * Stays null when the intent has no "userId" extra; the request then sends the text "null",
     * because "" + null yields that string.
     */
    String userId;
    /**
     * Rows shown by the adapter; cleared and refilled only when a successful response carries at
     * least one item.
     */
    ArrayList<ModelTrlList.DataDTO> list = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_withdraw_list);
        ivBack = findViewById(R.id.iv_menu);
        progress_bar=findViewById(R.id.progress_bar);
        recycler_view=findViewById(R.id.recycler_view);
        tv_wallet_amount = findViewById(R.id.tv_wallet_amount);
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(getApplicationContext(),DashboardActivity.class);
                // NEW_TASK together with CLEAR_TASK wipes the existing task, so the dashboard
                // becomes its only activity and back from it does not return here.
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                        .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
            }
        });
        Intent intent=getIntent();
        if(intent!=null){
            userId= intent.getStringExtra("userId");
        }
        // HomeFragment writes this "wallet" preference after each successful profile response, so
        // the figure may lag the server until that runs.
        tv_wallet_amount.setText(PowerPreference.getDefaultFile().getString("wallet"));
        loadWithdrawals();
    }
    @Override
    public void onBackPressed() {
        // super.onBackPressed finishes this activity first, and the dashboard is then started as a
        // fresh task.
        super.onBackPressed();
        Intent intent=new Intent(getApplicationContext(),DashboardActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
    }
    private void loadWithdrawals() {
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl("https://backend.example/api/")
                .addConverterFactory(GsonConverterFactory.create())
                .build();
        RetrofitAPI retrofitAPI = retrofit.create(RetrofitAPI.class);
        Map<String, Object> jsonParams = new ArrayMap<>();
        // The body is a single-key JSON object, e.g. {"user_id":"42"} for userId "42".
        jsonParams.put("user_id", "" + userId);

        RequestBody body = RequestBody.create
                (MediaType.parse("application/json; charset=utf-8"),
                        new JSONObject(jsonParams).toString());
        Call<ModelTrlList> call = retrofitAPI.withdrawalList(body);
        // enqueue runs the request off the main thread; Retrofit on Android delivers these
        // callbacks on the main thread, so views can be touched directly.
        call.enqueue(new Callback<ModelTrlList>() {
            @Override
            public void onResponse(Call<ModelTrlList> call, Response<ModelTrlList> response) {
                if (response.isSuccessful()) {
                    // Status 1 is the only value treated as success; any other status shows the
                    // server's message instead.
                    if (response.body().status == 1) {
                        progress_bar.setVisibility(View.GONE);
                        // An empty data list only hides the spinner and leaves any earlier rows
                        // and adapter as they were.
                        if (response.body().data.size()>0){
                            list.clear();
                            list.addAll(response.body().data);
                            // A new layout manager and adapter are created on each successful load
                            // rather than reusing previous ones.
                            recycler_view.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
                            AdapterWidhdraw adapter=new AdapterWidhdraw(getApplicationContext(),list);
                            recycler_view.setAdapter(adapter);
                            adapter.notifyDataSetChanged();
                        }
                    } else {
                        progress_bar.setVisibility(View.GONE);
                        Toast.makeText(getApplicationContext(), response.body().message, Toast.LENGTH_SHORT).show();
                    }

                } else {
                    progress_bar.setVisibility(View.GONE);
                    // For a non-2xx reply this is the HTTP status message, not a message from the
                    // response body.
                    Toast.makeText(getApplicationContext(), response.message(), Toast.LENGTH_SHORT).show();
                }

            }

            @Override
            public void onFailure(Call<ModelTrlList> call, Throwable t) {
                Log.e("otpResponse", "" + t.getMessage());
                // On a network failure the spinner is hidden and the error shown.
                progress_bar.setVisibility(View.GONE);
                Toast.makeText(getApplicationContext(), t.getMessage(), Toast.LENGTH_SHORT).show();
            }
        });
    }
}
