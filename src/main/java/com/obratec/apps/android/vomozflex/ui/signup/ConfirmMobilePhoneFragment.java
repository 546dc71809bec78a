/*
 * Runs the sign-up step where the user types the activation code sent to their phone. Creating the
 * view records this step as the login status in the stored Config. The confirm button compares the
 * typed code, ignoring case, with the activation code that MobilePhoneFragment saved in that same
 * Config. A match is reported through
 * OnMobileFragmentInteractionListener.onCompleteMobilePhoneActivation, and the re-enter button
 * asks the host to restart phone entry. The host must implement that listener, which is held
 * between onAttach and onDetach.
 */
package com.obratec.apps.android.vomozflex.ui.signup;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.google.android.gms.common.util.Strings;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;
import com.obratec.apps.android.vomozflex.R;
import com.obratec.apps.android.vomozflex.service.model.Config;
import com.obratec.apps.android.vomozflex.service.model.LoginStatus;
import com.obratec.apps.android.vomozflex.utils.ApplicationUtils;

import io.realm.Realm;

public class ConfirmMobilePhoneFragment extends Fragment {
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    private String mParam1;
    private String mParam2;
    /**
     * Host callbacks shared with MobilePhoneFragment; this screen uses only the completion and
     * restart methods.
     */
    private MobilePhoneFragment.OnMobileFragmentInteractionListener mListener;


    private MaterialButton confirmActivateTelephoneMaterialButton;
    private MaterialButton reenterPhoneNumberMaterialButton;
    private TextInputEditText confirmTelephoneTextInputEditText;

    /**
     * Stored code read from Config on each confirm attempt; the local variable of the same name in
     * confirmActivation holds the typed text instead.
     */
    private String activationCode;
    private Context mContext;
    private String telephone;


    public ConfirmMobilePhoneFragment() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment.
     *
     * @return A new instance of fragment ConfirmMobilePhoneFragment.
     */
    public static ConfirmMobilePhoneFragment newInstance() {
        return new ConfirmMobilePhoneFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // newInstance sets no arguments, so both params stay null unless a caller supplies
        // arguments itself.
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_confirm_mobile_phone, container, false);
        // Each view creation stamps the Config row with the confirm-phone status inside a write
        // transaction; findFirst returns null when no Config row is stored, so one must exist
        // before this screen opens.
        Realm realm = Realm.getDefaultInstance();
        Config config = realm.where(Config.class).findFirst();
        realm.beginTransaction();
        config.setLoginStatus(LoginStatus.CONFIRM_MOBILE_PHONE.name());
        realm.commitTransaction();
        realm.close();

        confirmActivateTelephoneMaterialButton = root.findViewById(R.id.activeTelephone_Confirm_MaterialButton);
        reenterPhoneNumberMaterialButton = root.findViewById(R.id.activeTelephone_ReEnter_MaterialButton);
        confirmTelephoneTextInputEditText = root.findViewById(R.id.telephone_confirm_InputEditText);

        confirmActivateTelephoneMaterialButton.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        confirmActivation();
                    }
                }
        );


        reenterPhoneNumberMaterialButton.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The listener is null after onDetach, so a late tap does nothing.
                        if (mListener != null) {
                            mListener.onReStartMobilePhoneActivation();
                        }
                    }
                }
        );


        return root;
    }

    /**
     * An empty entry sets the empty-code error, then any mismatch with the stored code sets the
     * invalid-code error, replacing the first. For example, a blank field with a non-blank stored
     * code ends showing the invalid-code message.
     */
    public void confirmActivation() {

        if (getActivity()!=null)
            ApplicationUtils.hideKeyboard(getActivity());

        // Reset errors.
        confirmTelephoneTextInputEditText.setError(null);

        Realm realm = Realm.getDefaultInstance();
        Config config = realm.where(Config.class).findFirst();

        // The code is copied into the field before close, because a managed Realm object cannot be
        // read once its Realm is closed.
        activationCode = config.getActivationCode();
        realm.close();


        // Store the value at the time of the activation attempt.
        String activationCode = confirmTelephoneTextInputEditText.getText().toString();


        boolean cancel = false;
        View focusView = null;

        // Check that an activation code was entered.

        if (Strings.isEmptyOrWhitespace(activationCode)) {
            confirmTelephoneTextInputEditText.setError(getString(R.string.error_empty_activation_code));
            focusView = confirmTelephoneTextInputEditText;
            cancel = true;
        }


        // Check if entered activation code is the stored activation code.

        if (!activationCode.equalsIgnoreCase(this.activationCode)) {
            confirmTelephoneTextInputEditText.setError(getString(R.string.error_invalid_activation_code));
            focusView = confirmTelephoneTextInputEditText;
            cancel = true;
        }

        if (cancel) {
            // There was an error; don't complete activation and focus the
            // form field with an error.
            focusView.requestFocus();
        } else {
            // Activation Code verified
            if (this.activationCode.equalsIgnoreCase(activationCode)) {
                // Reports a confirmed code to the host through the listener set in onAttach.
                mListener.onCompleteMobilePhoneActivation();
            } else {
                ApplicationUtils.showMessage(mContext, "Invalid activation code. Please enter the activation code we sent to this number: " + telephone, getString(R.string.app_name));
            }

        }
    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
        // Any host that does not implement the shared listener makes attaching throw at once.
        if (context instanceof MobilePhoneFragment.OnMobileFragmentInteractionListener) {
            mListener = (MobilePhoneFragment.OnMobileFragmentInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnSignUpFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

}
