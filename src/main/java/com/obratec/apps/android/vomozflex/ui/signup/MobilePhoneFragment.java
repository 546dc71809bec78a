/*
 * Collects the user's phone number during sign-up and asks the server to send a verification code
 * to it. A Continue tap runs attemptContinue, which joins the picker's country code to the typed
 * number, validates the result and passes it to verifyPhoneNumber. On a success status, the
 * reply's verification code, user id, phone, account status and PIN are written to the stored
 * Config with the confirm-phone login status. ConfirmMobilePhoneFragment later reads that Config,
 * and the host is told through OnMobileFragmentInteractionListener, which it must implement.
 */
package com.obratec.apps.android.vomozflex.ui.signup;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.telephony.PhoneNumberFormattingTextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;
import com.hbb20.CountryCodePicker;
import com.obratec.apps.android.vomozflex.R;
import com.obratec.apps.android.vomozflex.service.ApiClient;
import com.obratec.apps.android.vomozflex.service.ApiInterface;
import com.obratec.apps.android.vomozflex.service.BaseServiceResponse;
import com.obratec.apps.android.vomozflex.service.dto.SendPhoneNumberVerificationCodeResponse;
import com.obratec.apps.android.vomozflex.service.model.Config;
import com.obratec.apps.android.vomozflex.service.model.LoginStatus;
import com.obratec.apps.android.vomozflex.utils.ApplicationUtils;

import io.realm.Realm;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MobilePhoneFragment extends Fragment {

    private MaterialButton continueMaterialButton;
    private CountryCodePicker countryCodePicker;
    private TextInputEditText telephoneTextInputEditText;

    private OnMobileFragmentInteractionListener mListener;

    private Context mContext;

    public MobilePhoneFragment() {
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment.
     *
     * @return A new instance of fragment MobilePhoneFragment.
     */
    public static MobilePhoneFragment newInstance() {
        MobilePhoneFragment fragment = new MobilePhoneFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_mobile_phone, container, false);
        continueMaterialButton = root.findViewById(R.id.continue_MaterialButton);
        countryCodePicker = root.findViewById(R.id.telephone_CountryCodePicker);
        telephoneTextInputEditText = root.findViewById(R.id.telephone_InputEditText);
        // The watcher reformats the number while it is typed, so the text read later may hold the
        // separators it inserted.
        telephoneTextInputEditText.addTextChangedListener(new PhoneNumberFormattingTextWatcher());


        continueMaterialButton.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        attemptContinue();
                    }
                }
        );


        return root;
    }

    private void attemptContinue() {
        telephoneTextInputEditText.setError(null);

        // The parts are joined with no separator or plus sign: a picker code of 44 and typed
        // 7700900123 give 447700900123, which is both validated and sent.
        String phoneNumber = countryCodePicker.getSelectedCountryCode() + telephoneTextInputEditText.getText().toString();

        boolean cancel = false;
        View focusView = null;

        // ApplicationUtils.isValidPhoneNumber alone decides whether the request is sent; a failure
        // marks the field and focuses it.
        if (!ApplicationUtils.isValidPhoneNumber(phoneNumber)) {
            telephoneTextInputEditText.setError(getString(R.string.error_invalid_phone));
            focusView = telephoneTextInputEditText;
            cancel = true;
        }

        if (cancel) {
            // There was an error; don't continue and focus the
            // form field with an error.
            focusView.requestFocus();
        } else {

            verifyPhoneNumber(phoneNumber);

        }
    }

    public void onButtonPressed(Uri uri) {

    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
        // Throws unless the host implements the listener; the context is kept for messages shown
        // from the network callbacks.
        if (context instanceof OnMobileFragmentInteractionListener) {
            mListener = (OnMobileFragmentInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnMobileFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    /**
     * Shared with ConfirmMobilePhoneFragment: this fragment calls onMobilePhoneValidated, and the
     * confirm screen calls the other two to finish or restart phone activation.
     */
    public interface OnMobileFragmentInteractionListener {
        void onMobilePhoneValidated(SendPhoneNumberVerificationCodeResponse sendPhoneNumberVerificationCodeResponse);

        void onCompleteMobilePhoneActivation();

        void onReStartMobilePhoneActivation();
    }


    /**
     * Requests a verification code for the number over the phone channel; the call is
     * asynchronous, so the method returns before any reply arrives.
     */
    private void verifyPhoneNumber(String phoneNumber) {

        ApiClient.getClient().create(ApiInterface.class)
                .sendPhoneNumberVerificationCode("YOUR_API_KEY", "YOUR_APP_ID", ApiInterface.DEVICE_TYPE, "App", phoneNumber, "phone")
                .enqueue(new Callback<BaseServiceResponse<SendPhoneNumberVerificationCodeResponse>>() {
                    @Override
                    public void onResponse(Call<BaseServiceResponse<SendPhoneNumberVerificationCodeResponse>> call, Response<BaseServiceResponse<SendPhoneNumberVerificationCodeResponse>> response) {
                        // A screen left before the answer came has no host to hand it to.
                        if (mListener == null) {
                            return;
                        }
                        // Only a successful HTTP reply whose status code is 1000 updates Config
                        // and notifies the host; any other status, or an HTTP error, shows the
                        // retry message.
                        if (response.isSuccessful() && response.body().getStatus().getCode().equalsIgnoreCase("1000")) {
                            SendPhoneNumberVerificationCodeResponse sendPhoneNumberVerificationCodeResponse = response.body().getResponseData();
                            // All six Config fields change in one write transaction, so the row is
                            // updated as a whole; findFirst must find an existing Config row.
                            Realm realm = Realm.getDefaultInstance();
                            Config config = realm.where(Config.class).findFirst();
                            realm.beginTransaction();
                            config.setActivationCode(sendPhoneNumberVerificationCodeResponse.getVerificationCode());
                            config.setLoginStatus(LoginStatus.CONFIRM_MOBILE_PHONE.name());
                            config.setUserGlobalId(response.body().getResponseData().getUserGlobalId());
                            config.setTelephone(response.body().getResponseData().getUserPhone());
                            config.setAccountStatus(response.body().getResponseData().getAccountStatus());
                            config.setPin(response.body().getResponseData().getLoginPin());
                            realm.copyToRealmOrUpdate(config);
                            realm.commitTransaction();
                            realm.close();

                            // The host is notified only after the commit, so the confirm screen it
                            // opens can read the stored activation code.
                            mListener.onMobilePhoneValidated(sendPhoneNumberVerificationCodeResponse);
                        } else {
                            ApplicationUtils.showMessage(mContext, "Verification was not completed successfully. Please try again ", "Verify Phone Number");
                        }
                    }

                    @Override
                    public void onFailure(Call<BaseServiceResponse<SendPhoneNumberVerificationCodeResponse>> call, Throwable t) {
                        if (mListener == null) {
                            return;
                        }
                        // Reached on transport errors; unlike the success path, no Config field
                        // changes.
                        ApplicationUtils.showMessage(mContext, "Network Failure : ", "Verify Phone Number");
                    }
                });
    }

}
