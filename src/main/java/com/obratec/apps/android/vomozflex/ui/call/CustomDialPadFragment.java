/*
 * Runs a dial-pad screen that collects typed digits and, when the call button is pressed, routes
 * the call through a number fetched from a backend service. Digit buttons append to the
 * phoneNumber string and mirror it into the text field, and the back button drops the last digit.
 * The call button reads the stored Config's user id from Realm, asks the service for the user's
 * available numbers and picks one at random. It then asks the service to assign that number to the
 * user together with the cleaned typed number. Only after that second request succeeds does a
 * dialog offer to open the system dialer; each failure branch shows a message instead.
 */
package com.obratec.apps.android.vomozflex.ui.call;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.telephony.PhoneNumberFormattingTextWatcher;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import com.google.android.material.textfield.TextInputEditText;
import com.obratec.apps.android.vomozflex.MyApplication;
import com.obratec.apps.android.vomozflex.R;
import com.obratec.apps.android.vomozflex.service.ApiClient;
import com.obratec.apps.android.vomozflex.service.ApiInterface;
import com.obratec.apps.android.vomozflex.service.BaseServiceResponse;
import com.obratec.apps.android.vomozflex.service.dto.BasicServiceResponse;
import com.obratec.apps.android.vomozflex.service.dto.GetUserMagicoNumbersResponse;
import com.obratec.apps.android.vomozflex.service.dto.MagicoNumber;
import com.obratec.apps.android.vomozflex.service.model.Config;
import com.obratec.apps.android.vomozflex.utils.ApplicationUtils;

import io.realm.Realm;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * A simple {@link Fragment} subclass.
 * Activities that contain this fragment must implement the
 * {@link CustomDialPadFragment.OnFragmentInteractionListener} interface
 * to handle interaction events.
 * Use the {@link CustomDialPadFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class CustomDialPadFragment extends Fragment {

    /**
     * Shows the typed number; the formatting watcher added in onCreateView can change its text, so
     * the digits used for requests and messages are read from phoneNumber, not from this field.
     */
    private TextInputEditText phoneNumberTextView;
    /**
     * Digits typed so far, without formatting: appended to by each digit button, shortened by the
     * back button and sent to the service when a number is assigned. It starts as an empty string
     * rather than null, since null + "0" would give "null0".
     */
    private String phoneNumber;
    private ImageButton buttonCall;
    private LinearLayout button0;
    private LinearLayout button1;
    private LinearLayout button2;
    private LinearLayout button3;
    private LinearLayout button4;
    private LinearLayout button5;
    private LinearLayout button6;
    private LinearLayout button7;
    private LinearLayout button8;
    private LinearLayout button9;
    private LinearLayout button10;
    private ImageButton buttonBack;
    /**
     * Last list returned by the available-numbers request; replaced on each successful response
     * and read only within that same callback.
     */
    private List<MagicoNumber> magicoNumbers;

    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    private String mParam1;
    private String mParam2;

    /**
     * The host activity, set in onAttach and cleared in onDetach, so onButtonPressed does nothing
     * while the fragment is detached.
     */
    private OnFragmentInteractionListener mListener;

    public CustomDialPadFragment() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment.
     *
     * @return A new instance of fragment CustomDialPadFragment.
     */
    public static CustomDialPadFragment newInstance() {
        // Returns a fragment with an empty argument bundle, so onCreate finds getArguments()
        // non-null but both keys absent, and getString leaves mParam1 and mParam2 null.
        CustomDialPadFragment fragment = new CustomDialPadFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflated with attachToRoot false because the fragment manager adds the returned view to
        // the container itself.
        View contentView = inflater.inflate(R.layout.dialpad_layout, container, false);
        phoneNumberTextView =  contentView.findViewById(R.id.phoneNumber_TextView);
        // The watcher reacts to every change of the field's text, including the setText calls in
        // the button listeners, so what is shown can differ from phoneNumber.
        phoneNumberTextView.addTextChangedListener(new PhoneNumberFormattingTextWatcher());
        // Cleared on each view creation, so a recreated view starts with no digits even when the
        // fragment instance itself survived.
        phoneNumber = "";
        buttonCall =  contentView.findViewById(R.id.button_call);
        button0 =  contentView.findViewById(R.id.button_zero);
        button1 =  contentView.findViewById(R.id.button_one);
        button2 =  contentView.findViewById(R.id.button_two);
        button3 =  contentView.findViewById(R.id.button_three);
        button4 =  contentView.findViewById(R.id.button_four);
        button5 =  contentView.findViewById(R.id.button_five);
        button6 =  contentView.findViewById(R.id.button_six);
        button7 =  contentView.findViewById(R.id.button_seven);
        button8 =  contentView.findViewById(R.id.button_eight);
        button9 =  contentView.findViewById(R.id.button_nine);
        buttonBack =  contentView.findViewById(R.id.button_back);


        buttonCall.setOnClickListener( new View.OnClickListener(){
            @Override
            public void onClick(View v) {
            // Nothing happens on an empty number; otherwise a fresh Realm instance is opened here
            // and handed over, and getAvailableMagicoNumbers closes it.
            if(phoneNumber !=null && phoneNumber.length() > 0){
                getAvailableMagicoNumbers(Realm.getDefaultInstance());
            }

            }
        });
        buttonBack.setOnClickListener( new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                // Guarded because removeLastChar returns null on empty input, and the next digit
                // press would then append to "null".
                if(!TextUtils.isEmpty(phoneNumber)){
                    phoneNumber = removeLastChar(phoneNumber);

                    phoneNumberTextView.setText(formatNumber(phoneNumber));
                }
            }
        });
        button0.setOnClickListener( new View.OnClickListener(){
            @Override
            public void onClick(View v) {
            // Each digit button follows the same two steps: append one character to phoneNumber,
            // then replace the field's text with the whole number, e.g. "55" plus a press of 0
            // gives "550".
            phoneNumber = phoneNumber + "0";
            phoneNumberTextView.setText(formatNumber(phoneNumber));
            }
        });
        button1.setOnClickListener( new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                phoneNumber = phoneNumber + "1";
                phoneNumberTextView.setText(formatNumber(phoneNumber));
            }
        });
        button2.setOnClickListener( new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                phoneNumber = phoneNumber + "2";
                phoneNumberTextView.setText(formatNumber(phoneNumber));
            }
        });
        button3.setOnClickListener( new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                phoneNumber = phoneNumber + "3";
                phoneNumberTextView.setText(formatNumber(phoneNumber));
            }
        });
        button4.setOnClickListener( new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                phoneNumber = phoneNumber + "4";
                phoneNumberTextView.setText(formatNumber(phoneNumber));
            }
        });
        button5.setOnClickListener( new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                phoneNumber = phoneNumber + "5";
                phoneNumberTextView.setText(formatNumber(phoneNumber));
            }
        });
        button6.setOnClickListener( new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                phoneNumber = phoneNumber + "6";
                phoneNumberTextView.setText(formatNumber(phoneNumber));
            }
        });
        button7.setOnClickListener( new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                phoneNumber = phoneNumber + "7";
                phoneNumberTextView.setText(formatNumber(phoneNumber));
            }
        });
        button8.setOnClickListener( new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                phoneNumber = phoneNumber + "8";
                phoneNumberTextView.setText(formatNumber(phoneNumber));
            }
        });
        button9.setOnClickListener( new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                phoneNumber = phoneNumber + "9";
                phoneNumberTextView.setText(formatNumber(phoneNumber));
            }
        });
        return contentView;
    }

    /**
     * Returns s without its final character, e.g. "5551" becomes "555" and "7" becomes ""; returns
     * null, not an empty string, for null or empty input.
     */
    public static String removeLastChar(String s) {
        if (s == null || s.length() == 0) {
            return null;
        }
        return s.substring(0, s.length()-1);
    }

    /**
     * Forwards the uri to the host activity while attached; otherwise it is dropped.
     */
    public void onButtonPressed(Uri uri) {
        if (mListener != null) {
            mListener.onFragmentInteraction(uri);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Fails at attach time with a RuntimeException when the host does not implement the
        // listener, so the cast below cannot fail.
        if (context instanceof OnFragmentInteractionListener) {
            mListener = (OnFragmentInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    /**
     * Returns its input unchanged, so the field receives exactly the digits in phoneNumber before
     * the formatting watcher acts on them.
     */
    private String formatNumber(String num){
            return num;
    }
    private void getAvailableMagicoNumbers(Realm realm){
        // Takes the first stored Config; its user global id identifies the user in the request.
        Config currentConfig = realm.where(Config.class).findFirst();
        ApiInterface apiService =
                ApiClient.getClient().create(ApiInterface.class);
        Call<BaseServiceResponse<GetUserMagicoNumbersResponse>> call = apiService.getUserAvailableMagicoLocalNumbersList(
                "YOUR_API_KEY",
                "VZFLEXAPP",
                ApiInterface.DEVICE_TYPE,
                "App",
                currentConfig.getUserGlobalId());
        // The Realm is closed before the request is queued; only the user id is needed from it,
        // and that has already been passed into the call.
        realm.close();
        // enqueue runs the request in the background; on Android, Retrofit delivers onResponse and
        // onFailure on the main thread, which lets them show dialogs and messages.
        call.enqueue(new Callback<BaseServiceResponse<GetUserMagicoNumbersResponse>>() {
            @Override
            public void onResponse(Call<BaseServiceResponse<GetUserMagicoNumbersResponse>> call, Response<BaseServiceResponse<GetUserMagicoNumbersResponse>> response) {
                // A successful HTTP response with status code "1000" goes on to pick a number, and
                // "9999" shows the error text from the response data. Any other status, or an HTTP
                // error, is reported as a network failure. A null or empty record list does
                // nothing at all.
                if(response.isSuccessful() && response.body().getStatus().getCode().equalsIgnoreCase("1000")){
                    magicoNumbers =  response.body().getResponseData().getReturnedRecords();
                    if(magicoNumbers!=null && magicoNumbers.size() > 0){
                        // Pick one of the returned numbers at random
                        int min = 1;
                        int max =  magicoNumbers.size();
                        // Draws a whole number from min to max inclusive: Math.random() is in
                        // [0,1), so with 3 records a draw of 0.7 gives 1 + (int)(2.1) = 3, and
                        // index 3 - 1 = 2; the index always lies between 0 and size - 1.
                        int randomNumber = min + (int)(Math.random() * ((max - min) + 1));
                        MagicoNumber number =   magicoNumbers.get(randomNumber - 1);
                        assignAndDial(number);

                    }
                }else  if(response.isSuccessful() && response.body().getStatus().getCode().equalsIgnoreCase("9999")){
                    ApplicationUtils.showMessage(MyApplication.getInstance().getApplicationContext(), response.body().getResponseData().getError(),"Dial");
                }else{
                    ApplicationUtils.showMessage(MyApplication.getInstance().getApplicationContext(), "Network failure","Dial");
                }
            }

            @Override
            public void onFailure(Call<BaseServiceResponse<GetUserMagicoNumbersResponse>> call, Throwable t) {
                // Reached when no HTTP response arrived at all, for example when the connection
                // fails.
                ApplicationUtils.showMessage(MyApplication.getInstance().getApplicationContext(), "Fatal error","Dial");
            }
        });
    }

    private void assignAndDial(MagicoNumber number){
        // The application context is used for the message calls, so they do not depend on the
        // fragment still having an activity when the response arrives.
        final Context context = MyApplication.getInstance().getApplicationContext();
        // Opened on every call, and closed once the user's id is read.
        Realm realm = Realm.getDefaultInstance();
        Config currentConfig = realm.where(Config.class).findFirst();
        ApiInterface apiService =
                ApiClient.getClient().create(ApiInterface.class);
        // Sends the user id, the picked number's id, the picked number and the typed number, both
        // passed through ApplicationUtils.cleanPhoneNumber; the last argument is passed as null.
        Call<BaseServiceResponse<BasicServiceResponse>> call = apiService.assignThisMagicoLocalNumberToThisUser(
                "YOUR_API_KEY",
                "VZFLEXAPP",
                ApiInterface.DEVICE_TYPE,
                "App",
                currentConfig.getUserGlobalId(),
                number.getMagicoId(),
                ApplicationUtils.cleanPhoneNumber(number.getMagicoNumber()),
                ApplicationUtils.cleanPhoneNumber(phoneNumber),
                null
        );
        realm.close();
        call.enqueue(new Callback<BaseServiceResponse<BasicServiceResponse>>() {
            @Override
            public void onResponse(Call<BaseServiceResponse<BasicServiceResponse>> call, Response<BaseServiceResponse<BasicServiceResponse>> response) {

                // Same status scheme as the list request: "1000" asks the user to confirm, "9999"
                // shows the server's error text, and anything else asks the user to retry.
                if(response.isSuccessful() && response.body().getStatus().getCode().equalsIgnoreCase("1000")){

                    // The dialog is built on the fragment's activity: a dialog can't be shown on
                    // the application context. An exception here is logged and no dialog appears.
                    try {
                        new AlertDialog.Builder(getActivity())
                                .setTitle("Dial")
                                .setIcon(R.mipmap.ic_launcher_round)
                                .setMessage("Call " + phoneNumber +  " using "+ number.getMagicoNumber() + " ? ")
                                .setPositiveButton("OK", new DialogInterface.OnClickListener(){
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.dismiss();
                            // ACTION_DIAL opens the phone's dialer with the picked number filled
                            // in and leaves placing the call to the user; the typed number was
                            // already sent to the service in the assignment request.
                            Uri numberUri = Uri.parse("tel:" + number.getMagicoNumber());
                            Intent dialIntent = new Intent(Intent.ACTION_DIAL, numberUri);
                            startActivity(dialIntent);
                        }})
                        .show();
                    }catch (Exception e){
                        Log.e("Dial", "The dial question was not shown", e);
                    }


                }else  if(response.isSuccessful() && response.body().getStatus().getCode().equalsIgnoreCase("9999")){
                    ApplicationUtils.showMessage(context, response.body().getResponseData().getError(),"Dial");
                }else{
                    ApplicationUtils.showMessage(context,"Network Failure. The assignment was not completed successfully. Please retry","Assign Magico");
                }
            }

            @Override
            public void onFailure(Call<BaseServiceResponse<BasicServiceResponse>> call, Throwable t) {
                // A request that got no response is reported with the same retry message as an
                // unsuccessful one.
                ApplicationUtils.showMessage(context, "Network Failure. The assignment was not completed successfully. Please retry","Assign Magico");
            }
        });
    }


    /**
     * This interface must be implemented by activities that contain this
     * fragment to allow an interaction in this fragment to be communicated
     * to the activity and potentially other fragments contained in that
     * activity.
     */
    public interface OnFragmentInteractionListener {
        /**
         * Receives the uri passed to onButtonPressed.
         */
        void onFragmentInteraction(Uri uri);
    }
}
