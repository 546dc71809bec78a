/*
 * Collects an email and password, checks them locally, and sends them to the user-parameters API,
 * hashing the password with ApplicationUtils.md5 first. The login tap runs attemptLogin, which
 * validates and then calls loginUser. loginUser shows a progress bar over the form and enqueues an
 * asynchronous Retrofit call. The response callback hands a logged-in User to the host, shows the
 * server's message for an error status, or shows a generic network failure. Sign-up and
 * forgot-password taps go straight to the host, which must implement
 * OnLoginFragmentInteractionListener; the listener is held only between onAttach and onDetach.
 */
package com.obratec.apps.android.vomozflex.ui.signup;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.fragment.app.Fragment;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;
import com.obratec.apps.android.vomozflex.R;
import com.obratec.apps.android.vomozflex.service.ApiClient;
import com.obratec.apps.android.vomozflex.service.ApiInterface;
import com.obratec.apps.android.vomozflex.service.BaseServiceResponse;
import com.obratec.apps.android.vomozflex.service.model.User;
import com.obratec.apps.android.vomozflex.utils.ApplicationUtils;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class LoginFragment extends Fragment {

    private TextInputEditText emailTextInputEditText;
    private TextInputEditText passwordTextInputEditText;
    private LinearLayout formLayout;
    private ProgressBar progressBar;
    private MaterialButton loginButton;
    private MaterialButton forgotPasswordButton;
    private MaterialButton signUpButton;
    private LoginFragment.OnLoginFragmentInteractionListener mListener;


    public LoginFragment() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment.
     *
     * @return A new instance of fragment LoginFragment.
     */
    public static LoginFragment newInstance() {
        LoginFragment fragment = new LoginFragment();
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
        View root = inflater.inflate(R.layout.fragment_login, container, false);
        emailTextInputEditText = root.findViewById(R.id.email_InputEditText);
        passwordTextInputEditText = root.findViewById(R.id.password_InputEditText);
        formLayout = root.findViewById(R.id.form_linearLayout);
        progressBar = root.findViewById(R.id.login_progress);

        signUpButton = root.findViewById(R.id.signUp_MaterialButton);

        // Sign-up taps need no local state and go straight to the host while it is attached.
        signUpButton.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (mListener != null) {
                            mListener.onSignUpSelected();
                        }
                    }
                }
        );


        loginButton = root.findViewById(R.id.login_MaterialButton);

        loginButton.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        attemptLogin();
                    }
                }
        );


        forgotPasswordButton = root.findViewById(R.id.forgot_Password_MaterialButton);

        forgotPasswordButton.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (mListener != null) {
                            mListener.onForgotPasswordSelected();
                        }
                    }
                }
        );


        return root;
    }

    /**
     * Each failing check sets its field's error and moves focusView there. With both fields
     * invalid, the password field ends up focused because it is checked last. The emptiness and
     * format checks set the same message, so an empty field shows one error either way.
     */
    private void attemptLogin() {

        // Reset errors.
        emailTextInputEditText.setError(null);
        passwordTextInputEditText.setError(null);


        // Store values at the time of the login attempt.
        String email = emailTextInputEditText.getText().toString();
        String password = passwordTextInputEditText.getText().toString();


        boolean cancel = false;
        View focusView = null;


        // Check for a valid email address.
        if (TextUtils.isEmpty(email)) {
            emailTextInputEditText.setError(getString(R.string.error_invalid_email));
            focusView = emailTextInputEditText;
            cancel = true;
        }
        if (!ApplicationUtils.isValidEmailAddress(email)) {
            emailTextInputEditText.setError(getString(R.string.error_invalid_email));
            focusView = emailTextInputEditText;
            cancel = true;
        }


        // Check for a valid password.
        if (TextUtils.isEmpty(password)) {
            passwordTextInputEditText.setError(getString(R.string.error_invalid_password));
            focusView = passwordTextInputEditText;
            cancel = true;
        }
        if (!ApplicationUtils.isValidPassword(password)) {
            passwordTextInputEditText.setError(getString(R.string.error_invalid_password));
            focusView = passwordTextInputEditText;
            cancel = true;
        }

        // cancel is true only when some check also set focusView, so focusView is non-null here.
        if (cancel) {
            // There was an error; don't attempt login and focus the
            // form field with an error.
            focusView.requestFocus();
        } else {
            loginUser(email, password);
        }
    }

    private void loginUser(String email, String password) {

        // Swaps the form for the progress bar before the request; each callback swaps it back
        // after its detached-screen check.
        ApplicationUtils.showProgress(true, formLayout, progressBar, getContext());

        // Sends the email and the md5 hash of the password, not the typed password, along with the
        // key, app id, device type and client type values.
        ApiClient.getClient().create(ApiInterface.class)
                .getUserParameters("YOUR_API_KEY", "YOUR_APP_ID", ApiInterface.DEVICE_TYPE, "App", email, ApplicationUtils.md5(password))
                .enqueue(new Callback<BaseServiceResponse<User>>() {
                    @Override
                    public void onResponse(Call<BaseServiceResponse<User>> call, Response<BaseServiceResponse<User>> response) {
                        // A screen left before the answer came has no host to hand it to.
                        if (mListener == null) {
                            return;
                        }
                        ApplicationUtils.showProgress(false, formLayout, progressBar, getContext());
                        // Status 1000 in a successful HTTP reply passes the response data to the
                        // host as the logged-in User. Status 9999 shows the transaction id, status
                        // message and the data's error text. Any other status, or an HTTP error,
                        // shows Network Failure.
                        if (response.isSuccessful() && response.body().getStatus().getCode().equalsIgnoreCase("1000")) {
                            mListener.onLoginCompleted(response.body().getResponseData());
                        } else if (response.isSuccessful() && response.body().getStatus().getCode().equalsIgnoreCase("9999")) {
                            ApplicationUtils.showMessage(getContext(), response.body().getTransactionId() + "\n" + response.body().getStatus().getMessage()+ "\n" + response.body().getResponseData().getError(), "Login");
                        } else {
                            ApplicationUtils.showMessage(getContext(), "Network Failure", "Login");
                        }
                    }

                    @Override
                    public void onFailure(Call<BaseServiceResponse<User>> call, Throwable t) {
                        if (mListener == null) {
                            return;
                        }
                        // Transport errors, such as no connection or an unreadable reply, arrive
                        // here rather than in onResponse.
                        ApplicationUtils.showProgress(false, formLayout, progressBar, getContext());
                        ApplicationUtils.showMessage(getContext(), "Network Failure", "Login");
                    }
                });

    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Throws unless the host implements this fragment's listener, so later callbacks can rely
        // on a host that handles login results.
        if (context instanceof LoginFragment.OnLoginFragmentInteractionListener) {
            mListener = (LoginFragment.OnLoginFragmentInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnMobileFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Clearing the listener is what lets the pending API callbacks detect a screen that has
        // gone away.
        mListener = null;
    }


    /**
     * Implemented by the host activity: onLoginCompleted receives the User from a status-1000
     * reply, and the other two methods react to the sign-up and forgot-password buttons.
     */
    public interface OnLoginFragmentInteractionListener {
        void onLoginCompleted(User user);
        void onSignUpSelected();
        void onForgotPasswordSelected();
       }


}
