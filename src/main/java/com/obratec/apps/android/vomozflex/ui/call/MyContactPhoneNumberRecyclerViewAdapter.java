/*
 * Shows each of a contact's phone numbers as a row and lets the user call, assign, change or
 * delete the local number (a MagicoNumber) tied to it. Each row is always in one of three states
 * set by showLocalPhoneNumberRow: unassigned with an assign button, picking from a spinner with a
 * set button, or showing the assigned number with edit and delete buttons. Assigning first fetches
 * the available numbers through Retrofit, offers a random few in the row's spinner, then
 * setLocalNumber sends the pick and on success writes the PhoneNumber into the Realm borrowed from
 * the parent MyContactRecyclerViewAdapter. Deleting calls the service, clears the number in Realm
 * and reports the released id to the parent adapter. Results go to one shared messageTextView,
 * which every state change clears, so a message must be set after the state call.
 */
package com.obratec.apps.android.vomozflex.ui.call;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.telephony.PhoneNumberFormattingTextWatcher;
import android.telephony.PhoneNumberUtils;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.button.MaterialButton;
import com.karumi.dexter.Dexter;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.PermissionDeniedResponse;
import com.karumi.dexter.listener.PermissionGrantedResponse;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.single.PermissionListener;
import com.obratec.apps.android.vomozflex.R;
import com.obratec.apps.android.vomozflex.service.ApiClient;
import com.obratec.apps.android.vomozflex.service.ApiInterface;
import com.obratec.apps.android.vomozflex.service.BaseServiceResponse;
import com.obratec.apps.android.vomozflex.service.dto.BasicServiceResponse;
import com.obratec.apps.android.vomozflex.service.dto.GetUserMagicoNumbersResponse;
import com.obratec.apps.android.vomozflex.service.dto.MagicoNumber;
import com.obratec.apps.android.vomozflex.service.dto.PhoneNumber;
import com.obratec.apps.android.vomozflex.service.model.Config;
import com.obratec.apps.android.vomozflex.utils.ApplicationUtils;

import io.realm.Realm;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * {@link RecyclerView.Adapter} that can display a {@link PhoneNumber}.
 */
public class MyContactPhoneNumberRecyclerViewAdapter extends RecyclerView.Adapter<MyContactPhoneNumberRecyclerViewAdapter.ViewHolder> {

    /**
     * The rows, one per PhoneNumber, held as the list passed in; getItemCount reports its size and
     * onBindViewHolder reads it by position.
     */
    private List<PhoneNumber> mValues;
    private Context context;
    private SimpleDateFormat simpleDateFormat, outputSimpleDateFormat;
    /**
     * The pool of available numbers. The constructor and the setter set it, each fetch in
     * setAvailableMagicoNumbers replaces it, a failed fetch empties it, and getRandomNumbers
     * removes the picked entries from it when it holds more than ten.
     */
    private List<MagicoNumber> magicoNumbers;
    private Activity activity;
    private String currency;
    /**
     * Status line shared by all rows; the constructor and showLocalPhoneNumberRow allow it to be
     * null.
     */
    private TextView messageTextView;
    /**
     * Parent adapter; each bind borrows its Realm, and deleteLocalNumber tells it which number was
     * released.
     */
    private MyContactRecyclerViewAdapter myContactRecyclerViewAdapter;

    public List<MagicoNumber> getMagicoNumbers() {
        return magicoNumbers;
    }

    /**
     * Replaces the pool only until the next fetch in setAvailableMagicoNumbers overwrites it.
     */
    public void setMagicoNumbers(List<MagicoNumber> magicoNumbers) {
        this.magicoNumbers = magicoNumbers;
    }

    public TextView getMessageTextView() {
        return messageTextView;
    }

    /**
     * Unlike the constructor, this does not clear the text of the new view.
     */
    public void setMessageTextView(TextView messageTextView) {
        this.messageTextView = messageTextView;
    }

    /**
     * The message view is emptied at creation so no earlier status text is left on screen when the
     * list is built.
     */
    public MyContactPhoneNumberRecyclerViewAdapter(Activity activity, Context context, List<PhoneNumber> items, List<MagicoNumber> magicoNumbers, TextView messageTextView, MyContactRecyclerViewAdapter myContactRecyclerViewAdapter) {
        mValues = items;
        this.magicoNumbers = magicoNumbers;
        this.context = context;
        this.activity = activity;
        this.messageTextView = messageTextView;
        if (this.messageTextView != null) {
            this.messageTextView.setText("");
        }

        this.myContactRecyclerViewAdapter = myContactRecyclerViewAdapter;
    }

    @Override
    public ViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row to the parent itself.
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.phone_number_layout, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        // The list's Realm, kept open by the contacts adapter, is captured by the click listeners
        // of this row and is used later inside the network callbacks.
        final Realm realm = myContactRecyclerViewAdapter.getRealm();

        // holder.mItem and phoneNumber are the same object at bind time. The click listeners
        // capture phoneNumber, but the network callbacks read holder.mItem when they run, so they
        // act on whatever item the holder is bound to at that moment.
        holder.mItem = mValues.get(position);
        final PhoneNumber phoneNumber = mValues.get(position);

        // PhoneNumberUtils.formatNumber applies the device locale's grouping; a null or empty
        // number is skipped and the view keeps its text.
        if (!TextUtils.isEmpty(holder.mItem.getPhoneNumber())) {
            String phoneNumberString = PhoneNumberUtils.formatNumber(holder.mItem.getPhoneNumber());
            holder.phoneNumberTextView.setText(phoneNumberString);
        }
        // An empty local number is not formatted here; the state call at the end of this method
        // writes "Unassigned" instead.
        if (!TextUtils.isEmpty(holder.mItem.getLocalPhoneNumber())) {
            String localNumberString = PhoneNumberUtils.formatNumber(holder.mItem.getLocalPhoneNumber());
            holder.localNumberTextView.setText(localNumberString);
        }

        holder.phoneNumberTypeTextView.setText(holder.mItem.getPhoneType());
        // Hidden at each bind so a recycled holder does not keep showing the progress bar of an
        // earlier request.
        holder.progressBar.setVisibility(View.GONE);

        // The set button sends whatever is selected in this row's spinner; setLocalNumber rejects
        // the placeholder.
        holder.setLocalNumberMaterialButton.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setLocalNumber(realm, holder, phoneNumber);
            }
        });

        // The picker state is shown at once and shown again when the fetch answers; the spinner is
        // filled only by that answer.
        holder.assignLocalNumberMaterialButton.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showLocalPhoneNumberRow("setLocalNumberAction", holder.assignLocalNumberMaterialButton, holder.callImageButton, holder.deleteLocalNumberImageButton, holder.editLocalNumberImageButton, holder.localNumberTextView, holder.spinner, holder.setLocalNumberMaterialButton);
                setAvailableMagicoNumbers(realm, holder);
            }
        });


        // The call button, the number, its type and the local number all run callPhone, which
        // dials only the local number.
        holder.callImageButton.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                callPhone(phoneNumber);
            }
        });

        holder.phoneNumberTextView.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                callPhone(phoneNumber);
            }
        });

        holder.phoneNumberTypeTextView.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                callPhone(phoneNumber);
            }
        });
        holder.localNumberTextView.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                callPhone(phoneNumber);
            }
        });

        // deleteLocalNumber runs only from the Delete button of the confirmation dialog; Cancel
        // just closes it.
        holder.deleteLocalNumberImageButton.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                new AlertDialog.Builder(context)
                        .setTitle("Delete Local Number")
                        .setMessage("Are you sure you want to delete this local number : " +
                                phoneNumber.getLocalPhoneNumber() + "?")
                        .setPositiveButton("Delete", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                deleteLocalNumber(realm, holder, phoneNumber);
                                dialog.dismiss();
                            }
                        })
                        .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        })
                        .show();
            }
        });

        // Editing makes no service call; after confirmation the row goes back to the unassigned
        // state while the record keeps its old local number until a new one is set.
        holder.editLocalNumberImageButton.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                new AlertDialog.Builder(context)
                        .setTitle("Edit Local Number")
                        .setMessage("Are you sure you want to edit this local number : " +
                                phoneNumber.getLocalPhoneNumber() + "?")
                        .setPositiveButton("Edit", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                showLocalPhoneNumberRow("assignLocalNumberAction", holder.assignLocalNumberMaterialButton, holder.callImageButton, holder.deleteLocalNumberImageButton, holder.editLocalNumberImageButton, holder.localNumberTextView, holder.spinner, holder.setLocalNumberMaterialButton);

                                // Runs after the state call because that call writes "Unassigned"
                                // into this view, which this line then blanks.
                                holder.localNumberTextView.setText("");
                                holder.editLocalNumberImageButton.setVisibility(View.GONE);
                            }
                        })
                        .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        })
                        .show();
            }
        });

        // The starting state depends only on whether the stored local number is empty.
        if (TextUtils.isEmpty(phoneNumber.getLocalPhoneNumber())) {
            showLocalPhoneNumberRow("assignLocalNumberAction", holder.assignLocalNumberMaterialButton, holder.callImageButton, holder.deleteLocalNumberImageButton, holder.editLocalNumberImageButton, holder.localNumberTextView, holder.spinner, holder.setLocalNumberMaterialButton);
        }
        else {
            // The watcher formats text set later on this view, such as the number written after a
            // successful assignment.
            holder.localNumberTextView.addTextChangedListener(new PhoneNumberFormattingTextWatcher());
            showLocalPhoneNumberRow("showLocalNumberAction", holder.assignLocalNumberMaterialButton, holder.callImageButton, holder.deleteLocalNumberImageButton, holder.editLocalNumberImageButton, holder.localNumberTextView, holder.spinner, holder.setLocalNumberMaterialButton);
        }
    }

    @Override
    public int getItemCount() {
        // One row per PhoneNumber, so an empty list shows no rows.
        return mValues.size();
    }

    /**
     * Holds the views of one phone_number_layout row. mItem is reassigned each time the row is
     * bound; newList holds the numbers offered in this row's spinner.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        public final View mView;
        public final ImageButton callImageButton, editLocalNumberImageButton, deleteLocalNumberImageButton;
        public final MaterialButton assignLocalNumberMaterialButton, setLocalNumberMaterialButton;
        public final TextView phoneNumberTypeTextView, phoneNumberTextView, localNumberTextView;
        public PhoneNumber mItem;
        public List<MagicoNumber> newList;
        public final ProgressBar progressBar;
        public final Spinner spinner;

        public ViewHolder(View view) {
            super(view);
            mView = view;
            progressBar = view.findViewById(R.id.progressBar);
            assignLocalNumberMaterialButton = view.findViewById(R.id.assignLocalNumber_MaterialButton);
            callImageButton = view.findViewById(R.id.callPhone_ImageButton);
            deleteLocalNumberImageButton = view.findViewById(R.id.deleteLocalNumber_ImageButton);
            editLocalNumberImageButton = view.findViewById(R.id.editLocalNumber_ImageButton);
            setLocalNumberMaterialButton = view.findViewById(R.id.setLocalNumber_MaterialButton);
            phoneNumberTextView = view.findViewById(R.id.phoneNumber_TextView);
            // This watcher is added once per holder, while localNumberTextView gets its watcher at
            // bind time.
            phoneNumberTextView.addTextChangedListener(new PhoneNumberFormattingTextWatcher());
            phoneNumberTypeTextView = view.findViewById(R.id.phoneType_TextView);
            localNumberTextView = view.findViewById(R.id.localNumber_TextView);
            spinner = view.findViewById(R.id.available_numbers_spinner);
        }

        @Override
        public String toString() {
            return super.toString() + " ''";
        }
    }


    /**
     * Calls the local number assigned to the given phone number, after asking for the call permission.
     *
     * @param phoneNumber the phone number whose local number is called
     */
    private void callPhone(final PhoneNumber phoneNumber) {
        // A null local number or one shorter than ten characters does nothing and shows no
        // message; the length counts every character of the stored string, so "5551234" (7) is
        // ignored.
        if (phoneNumber.getLocalPhoneNumber() != null && phoneNumber.getLocalPhoneNumber().length() >= 10) {
            // Dexter checks CALL_PHONE and asks the user only when it is not yet granted; check()
            // starts the request, and one of the three listener methods then runs.
            Dexter.withActivity(activity)
                    .withPermission(Manifest.permission.CALL_PHONE)
                    .withListener(new PermissionListener() {
                        @Override public void onPermissionGranted(PermissionGrantedResponse response) {
                            // ACTION_CALL places the call directly instead of opening the dialer,
                            // which is why CALL_PHONE must be granted first.
                            Intent intent = new Intent(Intent.ACTION_CALL);
                            intent.setData(Uri.parse("tel:" + phoneNumber.getLocalPhoneNumber()));
                            context.startActivity(intent);
                        }
                        // A denial only shows this dialog; nothing asks again until the next tap.
                        @Override public void onPermissionDenied(PermissionDeniedResponse response) {
                            new AlertDialog.Builder(context)
                                    .setTitle("Call Permission")
                                    .setIcon(R.mipmap.ic_launcher)
                                    .setMessage("Call permission was denied." +
                                            " You will not be able to place calls from VomozFlex")
                                    .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int which) {
                                            dialog.dismiss();
                                        }
                                    })
                                    .show();
                        }
                        // The dialog explains why the permission is needed; OK goes on to ask for
                        // it, and cancelling the dialog cancels the request.
                        @Override public void onPermissionRationaleShouldBeShown(PermissionRequest permission, PermissionToken token) {
                            new AlertDialog.Builder(context)
                                    .setTitle("Call Permission")
                                    .setIcon(R.mipmap.ic_launcher)
                                    .setMessage("VomozFlex requires your permission before this call can be placed.")
                                    .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int which) {
                                            dialog.dismiss();
                                            token.continuePermissionRequest();
                                        }
                                    })
                                    .setOnCancelListener(new DialogInterface.OnCancelListener() {
                                        public void onCancel(DialogInterface dialog) {
                                            token.cancelPermissionRequest();
                                        }
                                    })
                                    .show();
                        }
                    }).check();
        }
    }

    // Picks numberOfRandoms entries at random; picked entries are removed from the given list.
    private List<MagicoNumber> getRandomNumbers(List<MagicoNumber> magicoNumbers, int numberOfRandoms) {
        List<MagicoNumber> newList = new ArrayList<>();

        // With at most numberOfRandoms entries, the same list object is returned unchanged and in
        // its order, and nothing is removed; null or empty input falls through to an empty new
        // list.
        if ((magicoNumbers != null) && (magicoNumbers.size() > 0) && (magicoNumbers.size() <= numberOfRandoms)) {
            return magicoNumbers;
        }
        if ((magicoNumbers != null) && (magicoNumbers.size() > 0) && (magicoNumbers.size() > numberOfRandoms)) {
            Random rand = new Random();
            int index = 0;

            // Each pick draws from the shrinking list, so no entry is picked twice. Example: 25
            // entries and 10 picks draw from sizes 25 down to 16 and leave 15 in the given list.
            for (int i = 0; i < numberOfRandoms; i++) {
                index = rand.nextInt(magicoNumbers.size());
                newList.add(magicoNumbers.get(index));
                magicoNumbers.remove(index);
            }
        }
        return newList;
    }

    /**
     * Shows the progress bar, asks the service for the numbers this user may take, and fills the
     * row's spinner from them.
     */
    private void setAvailableMagicoNumbers(Realm realm, ViewHolder holder) {
        holder.progressBar.setVisibility(View.VISIBLE);
        // The user id sent with the request comes from the first Config record in the borrowed
        // Realm.
        Config config = realm.where(Config.class).findFirst();

        ApiInterface apiInterface = ApiClient.getClient().create(ApiInterface.class);
        Call<BaseServiceResponse<GetUserMagicoNumbersResponse>> call = apiInterface.getUserAvailableMagicoLocalNumbersList("YOUR_GATEWAY_CODE", "VZFLEXAPP", ApiInterface.DEVICE_TYPE, "App", config.getUserGlobalId());
        // enqueue runs the request in the background; Retrofit on Android delivers the callback on
        // the main thread, so views can be changed inside it.
        call.enqueue(new Callback<BaseServiceResponse<GetUserMagicoNumbersResponse>>() {
            @Override
            public void onResponse(Call<BaseServiceResponse<GetUserMagicoNumbersResponse>> call, Response<BaseServiceResponse<GetUserMagicoNumbersResponse>> response) {
                holder.progressBar.setVisibility(View.GONE);
                // Only an HTTP success whose status code is "1000" fills the spinner; any other
                // successful code shows the server's status message.
                if (response.isSuccessful() && response.body().getStatus().getCode().equalsIgnoreCase("1000")) {

                    // This replaces the shared pool, so each tap on assign in any row starts from
                    // a fresh list.
                    magicoNumbers = response.body().getResponseData().getReturnedRecords();

                    if (magicoNumbers != null && magicoNumbers.size() > 0) {
                        List<String> spinnerArray = new ArrayList<String>();

                        // Position 0 is a placeholder, which is why setLocalNumber rejects
                        // position 0 and subtracts one from the selection.
                        spinnerArray.add("Select Number");
                        if (magicoNumbers != null) {

                            // The spinner text and the row's newList must stay in the same order,
                            // because setLocalNumber maps the selected spinner position back into
                            // newList by index.
                            holder.newList = getRandomNumbers(magicoNumbers, 10);

                            for (MagicoNumber magicoNumber : holder.newList) {
                                spinnerArray.add(PhoneNumberUtils.formatNumber(magicoNumber.getMagicoNumber()));
                                // The loop stops once the list holds ten strings, the placeholder
                                // plus nine numbers. So at most nine numbers are offered, spinner
                                // positions 1 to 9 map to newList indexes 0 to 8, and a tenth
                                // entry of newList has no spinner position.
                                if (spinnerArray.size() > 9) {
                                    break;
                                }
                            }
                        }

                        ArrayAdapter<String> adapter =
                                new ArrayAdapter<String>(context, android.R.layout.simple_spinner_item,
                                        spinnerArray);

                        // The closed spinner uses simple_spinner_item and the open list uses the
                        // dropdown layout.
                        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

                        holder.spinner.setAdapter(adapter);

                        showLocalPhoneNumberRow("setLocalNumberAction", holder.assignLocalNumberMaterialButton, holder.callImageButton, holder.deleteLocalNumberImageButton, holder.editLocalNumberImageButton, holder.localNumberTextView, holder.spinner, holder.setLocalNumberMaterialButton);
                    } else {
                        // With an empty list only this dialog appears, and the spinner keeps its
                        // previous adapter.
                        ApplicationUtils.showMessage(activity, "No local number is available." , "Assign Local Number");
                    }
                } else {
                    // An HTTP error status comes without a body.
                    ApplicationUtils.showMessage(activity, response.isSuccessful() ? response.body().getStatus().getMessage() : "Network Failure: The available local numbers were not received", "Assign Local Number");
                }
            }

            // No message is shown here; the shared pool is emptied and the row stays in the picker
            // state with whatever the spinner held before.
            @Override
            public void onFailure(Call<BaseServiceResponse<GetUserMagicoNumbersResponse>> call, Throwable t) {
                holder.progressBar.setVisibility(View.GONE);
                magicoNumbers = new ArrayList<>();
                showLocalPhoneNumberRow("setLocalNumberAction", holder.assignLocalNumberMaterialButton, holder.callImageButton, holder.deleteLocalNumberImageButton, holder.editLocalNumberImageButton, holder.localNumberTextView, holder.spinner, holder.setLocalNumberMaterialButton);
            }
        });
    }



    /**
     * Asks the service to release the row's local number, sending its id and the number cleaned by
     * ApplicationUtils; the row and Realm change only when the answer has code "1000".
     */
    private void deleteLocalNumber(Realm realm, ViewHolder holder, PhoneNumber phoneNumber) {
        Config config = realm.where(Config.class).findFirst();
        ApiInterface apiInterface = ApiClient.getClient().create(ApiInterface.class);
        Call<BaseServiceResponse<BasicServiceResponse>> call = apiInterface.deleteThisMagicoLocalNumber4ThisUser("YOUR_GATEWAY_CODE", "VZFLEXAPP", ApiInterface.DEVICE_TYPE, "App", config.getUserGlobalId(), phoneNumber.getMagicoId(), ApplicationUtils.cleanPhoneNumber(phoneNumber.getLocalPhoneNumber()));
        call.enqueue(new Callback<BaseServiceResponse<BasicServiceResponse>>() {
            @Override
            public void onResponse(Call<BaseServiceResponse<BasicServiceResponse>> call, Response<BaseServiceResponse<BasicServiceResponse>> response) {
                if (response.isSuccessful() && response.body().getStatus().getCode().equalsIgnoreCase("1000")) {

                    // The released id is taken before it is cleared on the same object.
                    MagicoNumber magicoNumber = new MagicoNumber();
                    magicoNumber.setMagicoId(phoneNumber.getMagicoId());

                    // Realm objects may be changed only inside a transaction; copyToRealmOrUpdate
                    // then writes the cleared local number and id.
                    realm.beginTransaction();
                    holder.mItem.setLocalPhoneNumber(null);
                    holder.mItem.setMagicoId(null);
                    realm.copyToRealmOrUpdate(holder.mItem);
                    realm.commitTransaction();

                    // The parent learns of the release only after the commit, through an object
                    // that carries only the id.
                    myContactRecyclerViewAdapter.onMagicoNumberReleased(magicoNumber);

                    showLocalPhoneNumberRow("assignLocalNumberAction", holder.assignLocalNumberMaterialButton, holder.callImageButton, holder.deleteLocalNumberImageButton, holder.editLocalNumberImageButton, holder.localNumberTextView, holder.spinner, holder.setLocalNumberMaterialButton);
                    holder.localNumberTextView.setText("Unassigned");

                    // Set after the state call, because that call clears and hides this view.
                    messageTextView.setVisibility(View.VISIBLE);
                    messageTextView.setTextColor(context.getResources().getColor(R.color.colorPrimary));
                    messageTextView.setText(response.body().getResponseData().getMessageToShow());

                } else if (response.isSuccessful() && response.body().getStatus().getCode().equalsIgnoreCase("9999")) {
                    messageTextView.setVisibility(View.VISIBLE);
                    messageTextView.setTextColor(context.getResources().getColor(R.color.red));
                    messageTextView.setText(response.body().getResponseData().getError());
                } else {
                    ApplicationUtils.showMessage(activity, "The local number was not deleted successfully", "Delete Local Number");
                }
            }

            @Override
            public void onFailure(Call<BaseServiceResponse<BasicServiceResponse>> call, Throwable t) {
                // A network failure leaves the row and the Realm record unchanged.
                ApplicationUtils.showMessage(activity, "Network Failure. Deletion was not completed successfully", "Delete Local Number");
            }
        });
    }


    /**
     * Sends the number picked in the row's spinner to the service and, on code "1000", stores it
     * as this phone number's local number and switches the row to the assigned state.
     */
    private void setLocalNumber(Realm realm, ViewHolder holder, PhoneNumber phoneNumber) {

        // Position 0 is the "Select Number" placeholder, so only a real pick goes on.
        if (holder.spinner.getSelectedItemPosition() > 0) {
            Config config = realm.where(Config.class).findFirst();

            // The pick is looked up in the list this row's spinner was filled from.
            if (holder.newList != null && holder.newList.size() > 0) {
                // The spinner position is one ahead of newList; for example position 3 picks
                // newList index 2.
                final MagicoNumber magicoNumber = holder.newList.get(holder.spinner.getSelectedItemPosition()-1);

                ApiInterface apiInterface = ApiClient.getClient().create(ApiInterface.class);
                // The service gets the picked id, the picked number and the row's own phone
                // number, both cleaned by ApplicationUtils, with null as the last argument.
                Call<BaseServiceResponse<BasicServiceResponse>> call = apiInterface.assignThisMagicoLocalNumberToThisUser("YOUR_GATEWAY_CODE", "VZFLEXAPP", ApiInterface.DEVICE_TYPE, "App", config.getUserGlobalId(), magicoNumber.getMagicoId(), ApplicationUtils.cleanPhoneNumber(magicoNumber.getMagicoNumber()), ApplicationUtils.cleanPhoneNumber(phoneNumber.getPhoneNumber()), null);

                holder.progressBar.setVisibility(View.VISIBLE);
                // The set button is hidden while the request runs so it cannot be pressed a second
                // time; it comes back with the answer, for a retry unless the number was assigned.
                holder.setLocalNumberMaterialButton.setVisibility(View.GONE);
                call.enqueue(new Callback<BaseServiceResponse<BasicServiceResponse>>() {
                    @Override
                    public void onResponse(Call<BaseServiceResponse<BasicServiceResponse>> call, Response<BaseServiceResponse<BasicServiceResponse>> response) {
                        holder.progressBar.setVisibility(View.GONE);
                        holder.setLocalNumberMaterialButton.setVisibility(View.VISIBLE);

                        if (response.isSuccessful() && response.body().getStatus().getCode().equalsIgnoreCase("1000")) {

                            // The assigned number and its id are written to the record in one
                            // transaction, so both fields change together.
                            realm.beginTransaction();
                            holder.mItem.setLocalPhoneNumber(magicoNumber.getMagicoNumber());
                            holder.mItem.setMagicoId(magicoNumber.getMagicoId());
                            realm.copyToRealmOrUpdate(holder.mItem);
                            realm.commitTransaction();

                            showLocalPhoneNumberRow("showLocalNumberAction", holder.assignLocalNumberMaterialButton, holder.callImageButton, holder.deleteLocalNumberImageButton, holder.editLocalNumberImageButton, holder.localNumberTextView, holder.spinner, holder.setLocalNumberMaterialButton);
                            // The view shows the formatted number and the record keeps the raw
                            // one.
                            String localNumberString = PhoneNumberUtils.formatNumber(magicoNumber.getMagicoNumber());
                            holder.localNumberTextView.setText(localNumberString);

                            // The success text must come after the state call, which clears the
                            // shared message view.
                            messageTextView.setVisibility(View.VISIBLE);
                            messageTextView.setTextColor(context.getResources().getColor(R.color.colorPrimaryDark));
                            messageTextView.setText(response.body().getResponseData().getMessageToShow());

                        } else if (response.isSuccessful() && response.body().getStatus().getCode().equalsIgnoreCase("9999")) {
                            messageTextView.setVisibility(View.VISIBLE);
                            messageTextView.setTextColor(context.getResources().getColor(R.color.red));
                            messageTextView.setText(response.body().getResponseData().getError());
                        } else {
                            // Any answer other than "1000" or "9999", including an HTTP error, is
                            // reported as a network failure.
                            ApplicationUtils.showMessage(activity, "Network Failure: A local number was not assigned", "Assign Local Number");
                        }
                    }

                    @Override
                    public void onFailure(Call<BaseServiceResponse<BasicServiceResponse>> call, Throwable t) {
                        holder.progressBar.setVisibility(View.GONE);
                        holder.setLocalNumberMaterialButton.setVisibility(View.VISIBLE);
                        ApplicationUtils.showMessage(activity, "Network Failure. The assignment was not completed successfully. Please retry", "Assign Local Number");
                    }
                });
            } else {
                // Reached when newList is null or empty, for example when the picker was shown
                // after a failed or empty fetch.
                ApplicationUtils.showMessage(activity, "No local number was selected. Please select a local number", "Assign Local Number");
            }

        } else {
            ApplicationUtils.showMessage(activity, "No local number was selected. Please select a local number", "Assign Local Number");
        }
    }


    /**
     * Switches a row among its three states by visibility only; the action name is matched
     * ignoring case, and each call first clears and hides the shared message view.
     */
    private void showLocalPhoneNumberRow(String action, MaterialButton assignLocalNumberMaterialButton, ImageButton callPhoneImageButton, ImageButton deleteLocalNumberImageButton, ImageButton editLocalNumberImageButton, TextView localNumberTextView, Spinner spinner, MaterialButton setLocalNumberMaterialButton) {
        if (messageTextView != null) {
            messageTextView.setText("");
            messageTextView.setVisibility(View.GONE);
        }
        // Unassigned: only the assign button and the local number view, set to "Unassigned", stay
        // visible among the controls handled here.
        if (action.equalsIgnoreCase("assignLocalNumberAction")) {
            assignLocalNumberMaterialButton.setVisibility(View.VISIBLE);
            deleteLocalNumberImageButton.setVisibility(View.GONE);
            editLocalNumberImageButton.setVisibility(View.GONE);
            localNumberTextView.setVisibility(View.VISIBLE);
            localNumberTextView.setText("Unassigned");
            spinner.setVisibility(View.GONE);
            setLocalNumberMaterialButton.setVisibility(View.GONE);
        } else if (action.equalsIgnoreCase("setLocalNumberAction")) {
            assignLocalNumberMaterialButton.setVisibility(View.GONE);
            deleteLocalNumberImageButton.setVisibility(View.GONE);
            editLocalNumberImageButton.setVisibility(View.GONE);
            localNumberTextView.setVisibility(View.GONE);
            spinner.setVisibility(View.VISIBLE);
            setLocalNumberMaterialButton.setVisibility(View.VISIBLE);
        } else if (action.equalsIgnoreCase("showLocalNumberAction")) {
            assignLocalNumberMaterialButton.setVisibility(View.GONE);
            deleteLocalNumberImageButton.setVisibility(View.VISIBLE);
            editLocalNumberImageButton.setVisibility(View.VISIBLE);
            localNumberTextView.setVisibility(View.VISIBLE);
            spinner.setVisibility(View.GONE);
            setLocalNumberMaterialButton.setVisibility(View.GONE);
        } else {
            Log.d("","");
        }
    }
}
