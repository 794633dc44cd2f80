/*
 * One adapter serves three kinds of list, chosen by the constructor. Each constructor sets only
 * one of members, bookings or items and leaves the others null, and both onBindViewHolder and
 * getItemCount test them in that same order. Every row uses item_member with a picture, a name and
 * three text lines. Because holders are recycled, each bind first hides the menu icon, clears the
 * row click and restores the default picture, so nothing from an earlier row carries over. Only
 * the MemberData path wires a profile tap and the action menu.
 */
package app.modules.core.member.list;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fenbevex.gohostel.R;
import com.fenbevex.gohostel.member.activity.AddMember;
import com.fenbevex.gohostel.member.activity.AddNewBill;
import com.fenbevex.gohostel.member.activity.UpgradePlan;
import com.fenbevex.gohostel.member.activity.ViewMemberProfile;
import com.fenbevex.gohostel.model.MemberData;
import com.squareup.picasso.Picasso;

import java.util.List;

import app.members.manage.list.adapter.Member;
import common.ui.member.list.adapter.MemberItem;

/**
 * Member rows. MemberManagment's members open their profile on a tap and offer edit, upgrade, new
 * bill, room shift, block/unblock and delete from the row's menu (the last four through
 * MemberActionListener). ManageBooking's members and the collection report's rows only show.
 */
public class MemberAdapter extends RecyclerView.Adapter<MemberAdapter.MemberHolder> {

    /** The member screen handles "shifting", "block", "unblock" and "delete" for a member. */
    public interface MemberActionListener {
        void handleMemberAction(MemberData memberData, String action);
    }

    /** Screens that list members without acting on them. */
    public interface Listener {
    }

    private final Context context;
    /**
     * Only the first constructor sets this list, and it is also the only one that sets
     * actionListener; the menu that calls the listener appears only on rows from this list.
     */
    private List<MemberData> members;
    private MemberActionListener actionListener;
    private List<Member> bookings;
    private List<MemberItem> items;

    public MemberAdapter(List<MemberData> members, Context context, MemberActionListener listener) {
        this.members = members;
        this.context = context;
        this.actionListener = listener;
    }

    /**
     * Bookings mode: rows only display data, with no tap or menu.
     */
    public MemberAdapter(List<Member> bookings, Context context, Listener listener) {
        this.bookings = bookings;
        this.context = context;
    }

    /**
     * Items mode, used for rows that only display data.
     */
    public MemberAdapter(Context context, List<MemberItem> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public MemberHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MemberHolder(LayoutInflater.from(context).inflate(R.layout.item_member, parent, false));
    }

    @Override
    public void onBindViewHolder(MemberHolder holder, int position) {
        // These three resets undo whatever the recycled holder showed before; without them a
        // bookings or items row could keep another member's menu, click handler or picture.
        holder.more.setVisibility(View.GONE);
        holder.itemView.setOnClickListener(null);
        holder.image.setImageResource(R.drawable.user);
        if (members != null) {
            bindMember(holder, members.get(position));
        } else if (bookings != null) {
            Member booking = bookings.get(position);
            holder.name.setText(booking.getName());
            holder.line1.setText(booking.getContact());
            // Example: a seat value of "12" shows as "Seat: 12".
            holder.line2.setText("Seat: " + booking.getSeat());
            holder.line3.setText("Pending: " + booking.getPendingAmount());
            loadImage(booking.getPic(), holder.image);
        } else {
            MemberItem item = items.get(position);
            holder.name.setText(item.getuName());
            // Both contact fields share one line, separated by a space.
            holder.line1.setText(item.getuCon1() + " " + item.getuCon2());
            holder.line2.setText(item.getuCode());
            holder.line3.setText(item.getuPlace());
            loadImage(item.getuImg(), holder.image);
        }
    }

    /**
     * An empty URL skips the load so the default picture stays. The URL must not be null, because
     * isEmpty is called on it.
     */
    private void loadImage(String url, ImageView image) {
        if (!url.isEmpty()) {
            // Picasso loads the image asynchronously into the view and shows the user drawable
            // until it arrives.
            Picasso.with(context).load(url).placeholder(R.drawable.user).into(image);
        }
    }

    private void bindMember(MemberHolder holder, final MemberData member) {
        holder.name.setText(member.getName());
        holder.line1.setText("ID: " + member.getMemberId() + "  " + member.getCellPhone());
        // Traced: prefix "A" and room "101" give "A-101", and an empty prefix gives "101". When
        // the seat type is "bed" (any case), the bed number is appended, for example "A-101-2".
        String room = member.getPrefix().equals("") ? member.getRoomNo() : member.getPrefix() + "-" + member.getRoomNo();
        if (member.getSeatType().equalsIgnoreCase("bed")) {
            room = room + "-" + member.getBedNo();
        }
        holder.line2.setText("Room: " + room);
        holder.line3.setText("Expiry: " + member.getExpiryDate());
        // The picture loads only when the image flag is exactly "1"; its address is a fixed upload
        // path followed by the image key and ".jpg".
        if (member.getImageFlag().equals("1")) {
            loadImage("https://api.lodging.example/upload/" + member.getImageKey() + ".jpg", holder.image);
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, ViewMemberProfile.class);
                // The whole MemberData object is passed as an extra, so MemberData must be
                // Serializable or Parcelable for putExtra to accept it.
                intent.putExtra("memberDataProfile", member);
                context.startActivity(intent);
            }
        });
        holder.more.setVisibility(View.VISIBLE);
        holder.more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showActions(v, member);
            }
        });
    }

    private void showActions(View anchor, final MemberData member) {
        // The status is compared with "block" ignoring case; any other value, including an empty
        // one, counts as not blocked, and then the item reads "Block".
        final boolean blocked = member.getStatus().equalsIgnoreCase("block");
        PopupMenu popup = new PopupMenu(context, anchor);
        popup.getMenu().add(0, 1, 0, "Edit");
        popup.getMenu().add(0, 2, 1, "Upgrade Plan");
        popup.getMenu().add(0, 3, 2, "New Bill");
        popup.getMenu().add(0, 4, 3, "Shift Room");
        // Item 5's title and the action it sends both come from the same blocked flag, captured
        // when the menu was built.
        popup.getMenu().add(0, 5, 4, blocked ? "Unblock" : "Block");
        popup.getMenu().add(0, 6, 5, "Delete");
        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                int id = item.getItemId();
                // Traced by id: 1 (Edit) opens AddMember and 2 opens UpgradePlan, both with the
                // member under "memberData"; 3 opens AddNewBill with action "add"; 4, 5 and 6 go
                // to the listener.
                if (id == 1 || id == 2) {
                    Intent intent = new Intent(context, id == 1 ? AddMember.class : UpgradePlan.class);
                    intent.putExtra("memberData", member);
                    context.startActivity(intent);
                } else if (id == 3) {
                    Intent intent = new Intent(context, AddNewBill.class);
                    intent.putExtra("action", "add");
                    intent.putExtra("payname", member.getName());
                    intent.putExtra("payid", member.getMemberId());
                    context.startActivity(intent);
                } else if (id == 4) {
                    actionListener.handleMemberAction(member, "shifting");
                } else if (id == 5) {
                    actionListener.handleMemberAction(member, blocked ? "unblock" : "block");
                } else {
                    actionListener.handleMemberAction(member, "delete");
                }
                return true;
            }
        });
        popup.show();
    }

    @Override
    public int getItemCount() {
        // Tested in the same order as binding; in items mode, items must be non-null.
        if (members != null) {
            return members.size();
        }
        return bookings != null ? bookings.size() : items.size();
    }

    /**
     * Caches the picture, menu icon, name and three line views once per inflated row.
     */
    static class MemberHolder extends RecyclerView.ViewHolder {
        ImageView image, more;
        TextView name, line1, line2, line3;

        MemberHolder(View view) {
            super(view);
            image = view.findViewById(R.id.iv_memimg);
            name = view.findViewById(R.id.tv_memname);
            line1 = view.findViewById(R.id.tv_memline1);
            line2 = view.findViewById(R.id.tv_memline2);
            line3 = view.findViewById(R.id.tv_memline3);
            more = view.findViewById(R.id.iv_memmore);
        }
    }
}
