/*
 * Binds each Contact into a row that shows either a Glide-loaded photo or a circle letter icon,
 * and builds that row's bottom DialogPlus at bind time. The dialog lists the contact's phone
 * numbers through its own MyContactPhoneNumberRecyclerViewAdapter and has a favorite button that
 * writes the toggled flag through the Realm instance opened in the constructor. The fields
 * myContactPhoneNumberRecyclerViewAdapter and messageTextView are shared across binds: each bind
 * repoints them at its new dialog, and a row tap repoints the adapter field again before showing
 * the dialog. onMagicoNumberAssigned and onMagicoNumberReleased start an asynchronous fetch whose
 * result replaces magicoNumbers and reaches the adapter the field points to. SectionIndexer
 * support builds first-letter sections, and the inner BaseAdapter renders phone-number rows that
 * switch between assign, set and show states.
 */
package com.obratec.apps.android.vomozflex.ui.call;

import android.app.Activity;
import android.content.Context;
import android.telephony.PhoneNumberFormattingTextWatcher;
import android.telephony.PhoneNumberUtils;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.SectionIndexer;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.github.ivbaranov.mli.MaterialLetterIcon;
import com.google.android.material.button.MaterialButton;
import com.orhanobut.dialogplus.DialogPlus;
import com.obratec.apps.android.vomozflex.R;
import com.obratec.apps.android.vomozflex.service.ApiClient;
import com.obratec.apps.android.vomozflex.service.ApiInterface;
import com.obratec.apps.android.vomozflex.service.BaseServiceResponse;
import com.obratec.apps.android.vomozflex.service.dto.Contact;
import com.obratec.apps.android.vomozflex.service.dto.GetUserMagicoNumbersResponse;
import com.obratec.apps.android.vomozflex.service.dto.MagicoNumber;
import com.obratec.apps.android.vomozflex.service.dto.PhoneNumber;
import com.obratec.apps.android.vomozflex.service.model.Config;

import de.hdodenhof.circleimageview.CircleImageView;

import io.realm.Realm;
import io.realm.RealmList;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Random;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * {@link RecyclerView.Adapter} that displays {@link Contact} items and shows their phone numbers
 * in a dialog when a row is tapped.
 */
public class MyContactRecyclerViewAdapter extends RecyclerView.Adapter<MyContactRecyclerViewAdapter.ViewHolder> implements SectionIndexer {
    /**
     * Start position of each section, index-aligned with the array getSections returns; only
     * getSections fills it, so getPositionForSection needs getSections to have run first.
     */
    private List mSectionPositions;
    /**
     * Message view of the dialog bound last; at the next bind it is passed to the new phone-number
     * adapter's constructor (null on the first bind) before setMessageTextView hands that adapter
     * its own dialog's view.
     */
    private TextView messageTextView;
    private MyContactPhoneNumberRecyclerViewAdapter myContactPhoneNumberRecyclerViewAdapter;
    /**
     * Color resource ids; a random one is picked on every bind of a contact without a photo, so a
     * row's circle color can change each time it is rebound.
     */
    private int[] colors = {R.color.saddlebrown, R.color.chocolate, R.color.goldenrod, R.color.darkslategray,
            R.color.dimgray, R.color.mediumvioletred, R.color.deeppink, R.color.hotpink,
            R.color.purple, R.color.darkorchid, R.color.blueviolet, R.color.mediumblue,
            R.color.royalblue, R.color.cadetblue, R.color.teal, R.color.firebrick, R.color.crimson};
    private List<Contact> mValues;
    private final ContactFragment.OnContactListFragmentListener mListener;
    private Context context;
    private Activity activity;
    private List<MagicoNumber> magicoNumbers;
    private Map<String, MagicoNumber> assignedMagicoNumbers;
    private Realm realm;
    private Random random;

    public MyContactRecyclerViewAdapter(Activity activity, Context context, List<Contact> items,
                                        List<MagicoNumber> magicoNumbers,
                                        ContactFragment.OnContactListFragmentListener listener,
                                        Map<String, MagicoNumber> assignedMagicoNumbers) {
        mValues = items;
        mListener = listener;
        this.context = context;
        this.activity = activity;
        this.magicoNumbers = magicoNumbers;
        this.assignedMagicoNumbers = assignedMagicoNumbers;
        // Kept open for the lifetime of the adapter; it writes favorite changes from the dialog's
        // button, and the phone-number adapters of the dialogs use it too.
        realm = Realm.getDefaultInstance();
        random = new Random();
    }

    public Realm getRealm() {
        return realm;
    }

    public List<Contact> getmValues() {
        return mValues;
    }

    public TextView getMessageTextView() {
        return messageTextView;
    }

    public void setMessageTextView(TextView messageTextView) {
        this.messageTextView = messageTextView;
    }

    public List<MagicoNumber> getMagicoNumbers() {
        return magicoNumbers;
    }

    public void setMagicoNumbers(List<MagicoNumber> magicoNumbers) {
        this.magicoNumbers = magicoNumbers;
    }

    public void setmValues(List<Contact> mValues) {
        this.mValues = mValues;
    }

    /**
     * Fetches the user's available magico numbers and, on status code "1000", replaces the list
     * here and in the phone-number adapter of the dialog opened last. A failed call or other
     * status code leaves both lists unchanged.
     */
    private void getAvailableMagicoNumbers() {

        // findFirst returns null when no Config row is stored, so this fetch expects the user's
        // Config to exist before it runs.
        Config config = realm.where(Config.class).findFirst();

        ApiInterface apiInterface = ApiClient.getClient().create(ApiInterface.class);

        Call<BaseServiceResponse<GetUserMagicoNumbersResponse>> call = apiInterface.getUserAvailableMagicoLocalNumbersList("YOUR_API_KEY", "VZFLEXAPP",
                ApiInterface.DEVICE_TYPE, "App", config.getUserGlobalId());
        // enqueue runs the request off the calling thread; Retrofit on Android delivers these
        // callbacks on the main thread, so the list fields below are written from the UI thread.
        call.enqueue(new Callback<BaseServiceResponse<GetUserMagicoNumbersResponse>>() {
            @Override
            public void onResponse(Call<BaseServiceResponse<GetUserMagicoNumbersResponse>> call, Response<BaseServiceResponse<GetUserMagicoNumbersResponse>> response) {
                // body() is read only after isSuccessful(), because a non-2xx response carries no
                // parsed body; the status code check is case-insensitive.
                if (response.isSuccessful() && response.body().getStatus().getCode().equalsIgnoreCase("1000")) {
                    // The field gets a new list object rather than new contents, so phone-number
                    // adapters built earlier keep their old list; only the one set below and
                    // adapters created by later binds see the new numbers.
                    magicoNumbers = response.body().getResponseData().getReturnedRecords();
                    // The adapter of the dialog opened last gets the new list: opening a dialog
                    // points this field at its adapter.
                    myContactPhoneNumberRecyclerViewAdapter.setMagicoNumbers(magicoNumbers);
                }
            }

            @Override
            public void onFailure(Call<BaseServiceResponse<GetUserMagicoNumbersResponse>> call, Throwable t) {

            }
        });
    }

    @Override
    public MyContactRecyclerViewAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the returned view to the parent itself.
        View contactView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.fragment_contact, parent, false);
        return new MyContactRecyclerViewAdapter.ViewHolder(contactView);
    }

    /**
     * Each bind builds a new bottom dialog with its own phone-number adapter and repoints
     * messageTextView and myContactPhoneNumberRecyclerViewAdapter at it. Opening a dialog points
     * myContactPhoneNumberRecyclerViewAdapter at its adapter again, so later refreshes reach it.
     */
    @Override
    public void onBindViewHolder(MyContactRecyclerViewAdapter.ViewHolder holder, int position) {
        // holder.mItem and contact are the same list element; the dialog's click listeners read
        // holder.mItem when they run.
        holder.mItem = mValues.get(position);
        Contact contact = mValues.get(position);
        holder.mContactNameView.setText(holder.mItem.getDisplayName());

        // Only a null photo URL selects the letter icon; any non-null URL, empty included, goes to
        // Glide.
        if (holder.mItem.getPhotoUrl() != null) {
            holder.photoImageView.setVisibility(View.VISIBLE);
            holder.materialLetterIcon.setVisibility(View.GONE);

            // Glide.with(itemView) ties the request to that view, so the load follows the row's
            // lifecycle.
            Glide.with(holder.itemView)
                    .load(holder.mItem.getPhotoUrl())
                    .into(holder.photoImageView);
        } else {
            holder.photoImageView.setVisibility(View.GONE);
            holder.materialLetterIcon.setVisibility(View.VISIBLE);
            // nextInt(colors.length) yields 0 to length minus 1 (0 to 16 for these 17 colors),
            // always a valid index.
            int selectedColor = random.nextInt(colors.length);
            holder.materialLetterIcon.setShapeColor(context.getResources().getColor(colors[selectedColor]));
            holder.materialLetterIcon.setShapeType(MaterialLetterIcon.Shape.CIRCLE);
            // A null or empty name gets a colored circle, but no letter, color, size or initials
            // are set on it here.
            if (!TextUtils.isEmpty(holder.mItem.getDisplayName())) {
                holder.materialLetterIcon.setLetter(holder.mItem.getDisplayName());
                holder.materialLetterIcon.setLetterColor(context.getResources().getColor(R.color.white));
                holder.materialLetterIcon.setLetterSize(18);
                holder.materialLetterIcon.setInitials(true);
            }
        }

        // The contact's RealmList is passed to the dialog's adapter as is.
        RealmList<PhoneNumber> phoneNumberList = contact.getPhoneNumbers();
        // A dialog and its views are created on every bind, even for rows that are never tapped;
        // it opens collapsed at the bottom.
        final DialogPlus dialogPlus = DialogPlus.newDialog(context)
                .setContentBackgroundResource(R.color.light_gray)
                .setContentHolder(new com.orhanobut.dialogplus.ViewHolder(R.layout.contact_phone_numbers_list_view))
                .setExpanded(false)
                .setGravity(Gravity.BOTTOM)
                .create();

        RecyclerView phoneNumbersListView = dialogPlus.getHolderView().findViewById(R.id.list);
        phoneNumbersListView.setLayoutManager(new LinearLayoutManager(context));
        // After this line the field points at the adapter of the row bound last, not of the row
        // being viewed, until a tap repoints it.
        myContactPhoneNumberRecyclerViewAdapter = new MyContactPhoneNumberRecyclerViewAdapter(activity, context, phoneNumberList, magicoNumbers, messageTextView, this);
        phoneNumbersListView.setAdapter(myContactPhoneNumberRecyclerViewAdapter);

        View dialogView = dialogPlus.getHolderView();
        TextView contactNameTextView = dialogView.findViewById(R.id.contactName_TextView);
        contactNameTextView.setText(holder.mItem.getDisplayName());

        messageTextView = dialogView.findViewById(R.id.message_textView);
        myContactPhoneNumberRecyclerViewAdapter.setMessageTextView(messageTextView);

        ImageView photoImageView = dialogView.findViewById(R.id.contactDetails_photo);
        MaterialLetterIcon materialLetterIconIcon = dialogView.findViewById(R.id.contactDetails_MaterialLetterIcon);
        // The dialog's icon always uses the accent color, unlike the random color of the row icon.
        materialLetterIconIcon.setShapeColor(context.getResources().getColor(R.color.colorAccent));
        materialLetterIconIcon.setShapeType(MaterialLetterIcon.Shape.CIRCLE);

        if (holder.mItem.getPhotoUrl() != null) {
            photoImageView.setVisibility(View.VISIBLE);
            materialLetterIconIcon.setVisibility(View.GONE);

            Glide.with(holder.itemView)
                    .load(holder.mItem.getPhotoUrl())
                    .into(photoImageView);
        } else {
            photoImageView.setVisibility(View.GONE);
            materialLetterIconIcon.setVisibility(View.VISIBLE);
            if (!TextUtils.isEmpty(holder.mItem.getDisplayName())) {
                materialLetterIconIcon.setLetter(holder.mItem.getDisplayName());
                materialLetterIconIcon.setLetterColor(context.getResources().getColor(R.color.white));
                materialLetterIconIcon.setLetterSize(23);
                // The dialog icon shows one letter, while the row icon sets no letter count.
                materialLetterIconIcon.setLettersNumber(1);
                materialLetterIconIcon.setInitials(true);
            }
        }

        ImageButton favoriteImageButton = dialogView.findViewById(R.id.contactFavorite_ImageButton);
        favoriteImageButton.setImageResource(holder.mItem.isFavorite() ? R.drawable.ic_favorite_black_24dp : R.drawable.ic_favorite_border_black_24dp);
        favoriteImageButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The toggle and the copy run in one write transaction; copyToRealmOrUpdate writes
                // the change whether mItem is managed or a detached copy, and needs Contact to
                // have a primary key.
                realm.beginTransaction();
                holder.mItem.setFavorite(!holder.mItem.isFavorite());
                realm.copyToRealmOrUpdate(holder.mItem);
                realm.commitTransaction();
                // The icon is refreshed from the committed value; the contact list itself is not
                // notified of the change.
                favoriteImageButton.setImageResource(holder.mItem.isFavorite() ? R.drawable.ic_favorite_black_24dp : R.drawable.ic_favorite_border_black_24dp);
            }

        });
        holder.mView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With a null listener a tap does nothing, so the dialog is never shown.
                if (null != mListener) {
                    // Repointing the shared field to the tapped dialog's adapter lets a later
                    // getAvailableMagicoNumbers result reach the dialog on screen.
                    myContactPhoneNumberRecyclerViewAdapter = (MyContactPhoneNumberRecyclerViewAdapter) phoneNumbersListView.getAdapter();
                    dialogPlus.show();
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return mValues.size();
    }

    /**
     * The argument is not read; assigning or releasing both just refetch the available list.
     */
    public void onMagicoNumberAssigned(MagicoNumber magicoNumber) {
        getAvailableMagicoNumbers();
    }

    public void onMagicoNumberReleased(MagicoNumber magicoNumber) {
        getAvailableMagicoNumbers();
    }

    /**
     * Each time it runs, rebuilds the section list and mSectionPositions from the first character
     * of each display name, upper-cased. Sections come in the order they first appear, so the list
     * must already be sorted by name for one letter per block. A row with a null or empty display
     * name starts no section.
     */
    @Override
    public Object[] getSections() {
        // The capacity of 26 is only a starting size; digits, symbols or non-Latin initials add
        // more entries.
        List sections = new ArrayList(26);
        mSectionPositions = new ArrayList(26);
        for (int i = 0, size = mValues.size(); i < size; i++) {
            String displayName = mValues.get(i).getDisplayName();
            if (TextUtils.isEmpty(displayName)) {
                continue;
            }
            // Example: names "Adam", "alice", "Bob" give section "A" at position 0 and "B" at
            // position 2, since "a" upper-cases to "A" and so repeats.
            String section = String.valueOf(displayName.charAt(0)).toUpperCase();
            // contains is a linear scan, so the cost grows with rows times sections.
            if (!sections.contains(section)) {
                sections.add(section);
                mSectionPositions.add(i);
            }
        }
        return sections.toArray(new String[0]);
    }

    @Override
    public int getPositionForSection(int i) {
        // Returns the stored start position; a section index outside the list built by getSections
        // throws IndexOutOfBoundsException.
        return (int) mSectionPositions.get(i);
    }

    @Override
    public int getSectionForPosition(int i) {
        // Every position reports section 0.
        return 0;
    }

    /**
     * Caches the row's views; mItem is set on each bind and read by the dialog listeners built in
     * that bind.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        public final View mView;
        public final CircleImageView photoImageView;
        public final TextView mContactNameView;
        public final FrameLayout photoFrameLayout;
        public final MaterialLetterIcon materialLetterIcon;
        public Contact mItem;

        public ViewHolder(View view) {
            super(view);
            mView = view;
            photoImageView = view.findViewById(R.id.contact_photo);
            mContactNameView = view.findViewById(R.id.contact_name);
            photoFrameLayout = view.findViewById(R.id.contact_photo_frameLayout);
            materialLetterIcon = view.findViewById(R.id.contact_material_letter_icon);
        }

        @Override
        public String toString() {
            // Adds the shown contact name to the default holder text.
            return super.toString() + " '" + mContactNameView.getText() + "'";
        }
    }

    /**
     * BaseAdapter for a ListView of PhoneNumber rows; each row builds a spinner from the outer
     * adapter's magicoNumbers and switches its controls through showLocalPhoneNumberRow.
     */
    class PhoneListAdapter extends BaseAdapter {

        private List<PhoneNumber> items;
        private Context context;
        private TextView messageTextView;

        public PhoneListAdapter(Context context, List<PhoneNumber> items) {
            this.context = context;
            this.items = items;
        }

        public TextView getMessageTextView() {
            return messageTextView;
        }

        public void setMessageTextView(TextView messageTextView) {
            this.messageTextView = messageTextView;
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * Sets one of three row states by action name, compared case-insensitively: assign shows
         * the assign button and "Unassigned", set adds the spinner and set button, show reveals
         * edit and delete and keeps the current local number text. callPhoneImageButton is never
         * changed here; any other name only logs.
         */
        private void showLocalPhoneNumberRow(String action, MaterialButton assignLocalNumberMaterialButton, ImageButton callPhoneImageButton,
                                             ImageButton editLocalNumberImageButton, ImageButton deleteLocalNumberImageButton,
                                             TextView localNumberTextView, Spinner spinner, MaterialButton setLocalNumberMaterialButton) {
            // messageTextView stays null until setMessageTextView is called, so a null view is
            // skipped.
            if (messageTextView != null) {
                messageTextView.setText("");
                messageTextView.setVisibility(View.GONE);
            }
            if (action.equalsIgnoreCase("assignLocalNumberAction")) {
                assignLocalNumberMaterialButton.setVisibility(View.VISIBLE);
                deleteLocalNumberImageButton.setVisibility(View.GONE);
                localNumberTextView.setText("Unassigned");
                editLocalNumberImageButton.setVisibility(View.GONE);
                localNumberTextView.setVisibility(View.VISIBLE);
                spinner.setVisibility(View.GONE);
                setLocalNumberMaterialButton.setVisibility(View.GONE);
            } else if (action.equalsIgnoreCase("setLocalNumberAction")) {
                assignLocalNumberMaterialButton.setVisibility(View.GONE);
                deleteLocalNumberImageButton.setVisibility(View.GONE);
                editLocalNumberImageButton.setVisibility(View.GONE);
                localNumberTextView.setVisibility(View.VISIBLE);
                localNumberTextView.setText("Unassigned");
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
                Log.d("", "");
            }
        }

        @Override
        public View getView(final int position, View view, ViewGroup parent) {
            final View convertView;
            // A recycled row view is reused as is; a new one is inflated only when none is given.
            if (view == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.phone_number_layout, parent, false);
            } else {
                convertView = view;
            }

            final MaterialButton assignLocalNumberMaterialButton = convertView.findViewById(R.id.assignLocalNumber_MaterialButton);
            final ImageButton callPhoneImageButton = convertView.findViewById(R.id.callPhone_ImageButton);
            final ImageButton deleteLocalNumberImageButton = convertView.findViewById(R.id.deleteLocalNumber_ImageButton);
            final ImageButton editLocalNumberImageButton = convertView.findViewById(R.id.editLocalNumber_ImageButton);
            final MaterialButton setLocalNumberMaterialButton = convertView.findViewById(R.id.setLocalNumber_MaterialButton);

            PhoneNumber phoneNumber = (PhoneNumber) getItem(position);

            TextView phoneNumberTextView = convertView.findViewById(R.id.phoneNumber_TextView);
            phoneNumberTextView.addTextChangedListener(new PhoneNumberFormattingTextWatcher());
            // Text is set only when a number is present.
            if (!TextUtils.isEmpty(phoneNumber.getPhoneNumber())) {
                phoneNumberTextView.setText(phoneNumber.getPhoneNumber());
            }

            TextView phoneTypeTextView = convertView.findViewById(R.id.phoneType_TextView);
            phoneTypeTextView.setText(phoneNumber.getPhoneType());

            final TextView localNumberTextView = convertView.findViewById(R.id.localNumber_TextView);
            localNumberTextView.addTextChangedListener(new PhoneNumberFormattingTextWatcher());
            if (!TextUtils.isEmpty(phoneNumber.getLocalPhoneNumber())) {
                localNumberTextView.setText(phoneNumber.getLocalPhoneNumber());
            }
            Spinner spinner = convertView.findViewById(R.id.available_numbers_spinner);

            // Spinner Drop down elements
            List<String> magicoNumberList = new ArrayList<String>();
            // The placeholder sits at index 0, so spinner index i refers to magicoNumbers entry i
            // minus 1.
            magicoNumberList.add("Select Number");
            // magicoNumbers is the outer adapter's field, read again on each getView, so a
            // replaced list shows when the row is next rebuilt.
            if (magicoNumbers != null) {
                for (MagicoNumber magicoNumber : magicoNumbers) {
                    magicoNumberList.add(PhoneNumberUtils.formatNumber(magicoNumber.getMagicoNumber()));
                    // Size is checked after each add, so the list holds at most 10 entries: the
                    // placeholder plus 9 numbers; with 15 available numbers, the last 6 are left
                    // out.
                    if (magicoNumberList.size() > 9) {
                        break;
                    }
                }
            }

            // Creating adapter for spinner
            ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(context, android.R.layout.simple_spinner_item, magicoNumberList);

            // Drop down layout style - list view with radio button
            dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

            // attaching data adapter to spinner
            spinner.setAdapter(dataAdapter);

            setLocalNumberMaterialButton.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                }
            });

            // Tapping assign moves the row to the set state, showing the spinner and set button.
            assignLocalNumberMaterialButton.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    showLocalPhoneNumberRow("setLocalNumberAction", assignLocalNumberMaterialButton, callPhoneImageButton, editLocalNumberImageButton, deleteLocalNumberImageButton, localNumberTextView, spinner, setLocalNumberMaterialButton);
                }
            });

            callPhoneImageButton.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                }
            });

            // Delete only switches the row back to the assign state; the PhoneNumber data is not
            // changed.
            deleteLocalNumberImageButton.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    showLocalPhoneNumberRow("assignLocalNumberAction", assignLocalNumberMaterialButton, callPhoneImageButton, editLocalNumberImageButton, deleteLocalNumberImageButton, localNumberTextView, spinner, setLocalNumberMaterialButton);
                }
            });
            // The starting state depends only on whether the PhoneNumber has a local number.
            if (TextUtils.isEmpty(phoneNumber.getLocalPhoneNumber())) {
                showLocalPhoneNumberRow("assignLocalNumberAction", assignLocalNumberMaterialButton, callPhoneImageButton, editLocalNumberImageButton, deleteLocalNumberImageButton, localNumberTextView, spinner, setLocalNumberMaterialButton);
            } else {
                showLocalPhoneNumberRow("showLocalNumberAction", assignLocalNumberMaterialButton, callPhoneImageButton, editLocalNumberImageButton, deleteLocalNumberImageButton, localNumberTextView, spinner, setLocalNumberMaterialButton);
            }

            return convertView;
        }
    }
}
