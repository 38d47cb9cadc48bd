/*
 * Checks a verification code the user types by posting it, together with a user id, to a web
 * service through Volley, and can also ask the service to send the code again. The id defaults to
 * "1758" and is replaced by the "strId" intent extra when extras are present; both requests send
 * it. A reply with status "1" to the check stores LoginOption "yes" in the shared preferences
 * named by AndroidOs.MyPREFERENCES, then opens MainActivity and closes this screen. Every reply or
 * network error closes the spinner and shows a toast.
 */
package dradavel.Health_Tips_in_Hindi;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.yalantis.contextmenu.lib.ContextMenuDialogFragment;

import dmax.dialog.SpotsDialog;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class OtpScreen extends AppCompatActivity {

    private FragmentManager fragmentManager;
    AlertDialog pDialog;
    EditText editOTP;
    Button submit;
    TextView txtResendCode;
    /**
     * The id used when the screen is launched without extras.
     */
    String strId = "1758";
    Typeface mTypeface;
    SharedPreferences sharedpreferences;
    TextView mToolBarTextView;
    private ContextMenuDialogFragment mMenuDialogFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.otp_screen);

        AppController.getInstance().trackEvent("HEALTHAPP", "VIEW", "OTP SCREEN");

        fragmentManager = getSupportFragmentManager();
        // The font is loaded before initToolbar, which sets it on the title.
        mTypeface = Typeface.createFromAsset(getAssets(), "RobotoSlab-Regular.ttf");
        initToolbar();

        pDialog = new SpotsDialog(this, R.style.Custom);
        pDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // The same preferences file receives the login flag once the code is accepted.
        sharedpreferences = getSharedPreferences(AndroidOs.MyPREFERENCES, MODE_PRIVATE);
        editOTP = findViewById(R.id.editOTP);
        submit = findViewById(R.id.submit);
        txtResendCode = findViewById(R.id.txtResendCode);
        editOTP.setTypeface(mTypeface);

        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            // The id passed by the launching screen replaces the default before either request can
            // be sent.
            strId           = bundle.getString("strId");
        }

        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String strOTP = editOTP.getText().toString();
                // An empty field gets an inline error and no request is made.
                if (strOTP.length() == 0) {
                    editOTP.setError("Field cannot be left blank.");
                } else {
                  pDialog.show();
                   otpRequest("https://verify-api.example/webapi_e/OTPverification", strOTP);
                }

            }
        });

        txtResendCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pDialog.show();
               resendRequest("https://verify-api.example/webapi_e/OTPresend");
            }
        });
    }

    private void initToolbar() {
        Toolbar mToolbar = findViewById(R.id.toolbar);
        mToolbar.setLogo(R.mipmap.ic_app_icon);
        mToolBarTextView = findViewById(R.id.text_view_toolbar_title);
        mToolBarTextView.setText("Mobile Verification");
        mToolBarTextView.setTypeface(mTypeface);
        setSupportActionBar(mToolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setHomeButtonEnabled(true);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowTitleEnabled(false);
        }
    }

    /**
     * Posts the typed code and strId as form fields. strCode is final so getParams, which Volley
     * calls when it builds the request body, can read it.
     */
    public void otpRequest(String url, final String strCode){
        StringRequest strRequest = new StringRequest(Request.Method.POST, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        pDialog.dismiss();
                        System.out.println("!!!!!" + response);

                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            // Status "1" logs in. Any other status shows the server's message
                            // and leaves the screen as it was.
                            if (jsonObject.getString("status").equals("1")){

                                SharedPreferences.Editor editor = sharedpreferences.edit();
                                editor.putString(AndroidOs.LoginOption, "yes");
                                // commit writes the flag synchronously before MainActivity is
                                // started.
                                editor.commit();
                                String strMessage =  jsonObject.getString("message");
                                Toast.makeText(getApplicationContext(), strMessage, Toast.LENGTH_SHORT).show();
                                Intent i = new Intent(OtpScreen.this, MainActivity.class);
                                startActivity(i);
                                // finish removes this screen, so Back from MainActivity does not
                                // return to it.
                                finish();

                            } else {
                                Toast.makeText(getApplicationContext(), jsonObject.getString("message"), Toast.LENGTH_SHORT).show();
                            }

                        } catch (JSONException e) {
                            // Reached when the reply is not JSON or lacks "status" or "message";
                            // the exception text is shown.
                            pDialog.dismiss();
                            e.printStackTrace();
                            Toast.makeText(getApplicationContext(), e.toString(), Toast.LENGTH_SHORT).show();
                        }

                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                pDialog.dismiss();
                Toast.makeText(getApplicationContext(), error.toString(), Toast.LENGTH_SHORT).show();
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String,String> params = new HashMap<>();
                params.put("str[verify_no]", strCode);
                params.put("str[id]", strId);
                return params;
            }
        };
        AppController.getInstance().addToRequestQueue(strRequest);
    }

    /**
     * Asks the service to send the code again for strId. Both status branches show the server's
     * message, so a status other than "1" changes nothing on the screen.
     */
    public void resendRequest(String url){
        StringRequest strRequest = new StringRequest(Request.Method.POST, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        pDialog.dismiss();
                        System.out.println("!!!!!" + response);

                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            if (jsonObject.getString("status").equals("1")){

                                String strMessage =  jsonObject.getString("message");
                                Toast.makeText(getApplicationContext(), strMessage, Toast.LENGTH_SHORT).show();
                            } else {
                                Toast.makeText(getApplicationContext(), jsonObject.getString("message"), Toast.LENGTH_SHORT).show();
                            }

                        } catch (JSONException e) {
                            pDialog.dismiss();
                            e.printStackTrace();
                            Toast.makeText(getApplicationContext(), e.toString(), Toast.LENGTH_SHORT).show();
                        }

                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                pDialog.dismiss();
                Toast.makeText(getApplicationContext(), error.toString(), Toast.LENGTH_SHORT).show();
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                // Only the id is sent; the service identifies the number to resend to from it.
                Map<String,String> params = new HashMap<>();
                params.put("str[id]", strId);
                return params;
            }
        };
        AppController.getInstance().addToRequestQueue(strRequest);
    }
}
