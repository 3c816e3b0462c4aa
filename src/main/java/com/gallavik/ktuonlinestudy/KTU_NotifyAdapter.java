/*
 * Shows a list of notification models as RecyclerView rows, each with a title, a message and how
 * long ago it arrived. A tap opens the detail screen with that row's fields as extras and closes
 * the current activity. A long press opens a bottom sheet whose delete and read-state actions
 * write through the database helper, then restart the notification list screen. The host activity
 * must be an AppCompatActivity, because the long press casts it to reach the fragment manager.
 */
package com.gallavik.ktuonlinestudy;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

public class KTU_NotifyAdapter extends RecyclerView.Adapter<KTU_NotifyAdapter.MyViewHolder> {

    /**
     * Held by reference, not copied; getItemCount and every bind read this list directly by
     * adapter position.
     */
    List<KTU_NotificationModel> notifyModels;
    Activity activity;

    public KTU_NotifyAdapter(Activity activity,List<KTU_NotificationModel> notifyModels) {
        this.notifyModels = notifyModels;
        this.activity = activity;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new MyViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.ktu_notification_item,parent,false));
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
        holder.title.setText(notifyModels.get(position).getTitle());
        holder.timing.setText(covertTimeToText(notifyModels.get(position).getDate()));
        holder.msg.setText(notifyModels.get(position).getMessage());
        holder.relativeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(activity, KTU_NotificationDetail.class);
                // The extras use plain string keys, so the screen that reads them must use the
                // same four names.
                intent.putExtra("ID",notifyModels.get(position).getId());
                intent.putExtra("Title",notifyModels.get(position).getTitle());
                intent.putExtra("Desc",notifyModels.get(position).getMessage());
                intent.putExtra("Timing",notifyModels.get(position).getDate());
                activity.startActivity(intent);
                // Finishing after the start means Back from the detail screen does not return to
                // this list instance.
                activity.finish();
            }
        });
        // Returning true consumes the long press, so the ordinary click listener does not also
        // fire for the same gesture.
        holder.relativeLayout.setOnLongClickListener(v -> {
            new CustomBottomSheetDialogFragment(activity, activity.getString(R.string.action_mark_read), notifyModels.get(position).getId())
                    .show(((AppCompatActivity) activity).getSupportFragmentManager(), null);
            return true;
        });
    }

    @Override
    public int getItemCount() {
        return notifyModels.size();
    }

    public static class MyViewHolder extends RecyclerView.ViewHolder{
        TextView title,msg,timing;
        RelativeLayout relativeLayout;

        /**
         * Each view lookup happens once per inflated row, so rebinding a recycled row does not
         * search the view tree again.
         */
        public MyViewHolder(@NonNull View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.notification_title);
            msg = itemView.findViewById(R.id.notification_desc);
            timing = itemView.findViewById(R.id.notification_time);
            relativeLayout = itemView.findViewById(R.id.notification_click);
        }


    }

    /**
     * This sheet offers delete and a read-state toggle for one notification, identified by
     * notificationId.
     */
    public static class CustomBottomSheetDialogFragment extends BottomSheetDialogFragment{

        String label,notificationId;
        Activity activity;

        /** Used by the system when it recreates the sheet; the label and id come back from its arguments. */
        public CustomBottomSheetDialogFragment() {
        }

        /**
         * The label and id are copied into the arguments bundle so that a sheet rebuilt through
         * the empty constructor can still read them in onCreateView.
         */
        CustomBottomSheetDialogFragment(Activity activity,String label,String notificationId) {
            this.activity = activity;
            this.label = label;
            this.notificationId = notificationId;
            Bundle arguments = new Bundle();
            arguments.putString("label", label);
            arguments.putString("notificationId", notificationId);
            setArguments(arguments);
        }

        @Nullable
        @Override
        public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
            super.onCreateView(inflater, container, savedInstanceState);
            // The fields are reloaded from the activity and the arguments each time the view is
            // built, because fields set by the other constructor are gone after the system
            // recreates the fragment.
            activity = requireActivity();
            label = requireArguments().getString("label");
            notificationId = requireArguments().getString("notificationId");
            View view = inflater.inflate(R.layout.ktu_notification_more_layout,container,false);

            view.findViewById(R.id.delete).setOnClickListener(v -> {
                KTU_DBHelper dbHelper = new KTU_DBHelper(activity);
                dbHelper.deleteNotification(notificationId);
                activity.startActivity(new Intent(activity,KTU_FirebaseNotification.class));
                activity.finish();
            });

            ((TextView)view.findViewById(R.id.mark)).setText(label);
            view.findViewById(R.id.mark).setOnClickListener(v -> {
                KTU_DBHelper dbHelper = new KTU_DBHelper(activity);
                // The label is compared with a fixed literal, not with the string resource the
                // adapter passed in. A match sends 0 to updateSeen, and any other label sends 1.
                if (label.equals("Mark as Read")){
                    dbHelper.updateSeen(notificationId,0);
                }else {
                    dbHelper.updateSeen(notificationId,1);
                }
                // The list screen is restarted and this activity is finished, so the list reloads
                // from the database instead of the adapter updating itself.
                activity.startActivity(new Intent(activity,KTU_FirebaseNotification.class));
                activity.finish();
            });


            return view;
        }
    }

    /**
     * Parses the date as "dd/MM/yyyy HH:mm:ss" and subtracts it from the current time. It returns
     * the difference in the largest unit that fits. For 90 minutes, minute is 90 and hour is 1,
     * which gives "1hr". Twenty days gives "2w", 45 days gives "1m", and 400 days gives "1y",
     * because months count as 30 days and years as 360.
     */
    public String covertTimeToText(String dataDate) {
        String convTime = null;

        SimpleDateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss", Locale.getDefault());
        try {
            Date pasTime = dateFormat.parse(dataDate);
            Date nowTime = new Date();

            if(pasTime!=null)
            {
                long dateDiff = nowTime.getTime() - pasTime.getTime();

                long second = TimeUnit.MILLISECONDS.toSeconds(dateDiff);
                long minute = TimeUnit.MILLISECONDS.toMinutes(dateDiff);
                long hour   = TimeUnit.MILLISECONDS.toHours(dateDiff);
                long day  = TimeUnit.MILLISECONDS.toDays(dateDiff);

                // A date in the future gives a negative difference, which lands here as a negative
                // seconds count.
                if (second < 60)
                {
                    convTime = second + "sec";
                }
                else if (minute < 60)
                {
                    convTime = minute + "min";
                }
                else if (hour < 24)
                {
                    convTime = hour + "hr";
                }
                else if (day < 7)
                {
                    convTime = day + "d";
                }
                else if (day > 360)
                {
                    convTime = (day / 360) + "y";
                }
                else if (day > 30)
                {
                    convTime = (day / 30) + "m";
                }
                else
                {
                    convTime = (day / 7) + "w";
                }
            }
        } catch (ParseException e) {
            // When parsing fails, the stack trace is printed and null is returned, so the bound
            // TextView shows empty text.
            e.printStackTrace();
        }
        return convTime;
    }
}
