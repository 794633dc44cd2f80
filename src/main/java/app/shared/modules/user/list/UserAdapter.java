/*
 * Binds a list of staff users to rows showing name, email, phone and type, with Edit and Delete
 * buttons. The constructor fixes the buttons' visibility once, from a '~'-separated permission
 * string. Edit opens AddUser with the row's User as a serialized extra and then closes the calling
 * screen, while Delete only reports the user's id and name to the UserActionListener. The list is
 * held by reference, so after changing it the screen must call the usual RecyclerView notify
 * methods.
 */
package app.shared.modules.user.list;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fenbevex.gohostel.R;
import com.fenbevex.gohostel.usermgt.activity.AddUser;

import java.util.List;

/**
 * UserManagment's rows. Edit and Delete follow the user section (index 3) of the signed-in
 * account's permission string, "user,add,edit,delete": a flag "1" shows the button.
 */
public class UserAdapter extends RecyclerView.Adapter<UserAdapter.ViewHolder> {

    /** Delete asks the screen, which confirms and sends it. */
    public interface UserActionListener {
        void onDeleteClick(String userId, String userName);
    }

    private final List<User> users;
    private final Context context;
    private final UserActionListener listener;
    /**
     * Final and worked out once, so a permission change takes effect only with a new adapter.
     */
    private final boolean canEdit, canDelete;

    public UserAdapter(List<User> users, Context context, String permissions, UserActionListener listener) {
        this.users = users;
        this.context = context;
        this.listener = listener;
        String[] sections = permissions.split("~");
        // With fewer than twelve sections the flags array is empty, so both length checks fail and
        // both buttons stay hidden. Example: "user,1,0,1" at index 3 hides Edit and shows Delete.
        String[] flags = sections.length >= 12 ? sections[3].split(",") : new String[0];
        canEdit = flags.length > 2 && flags[2].trim().equals("1");
        canDelete = flags.length > 3 && flags[3].trim().equals("1");
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates with the parent's context, while clicks use the context passed to the
        // constructor.
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_user, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final User user = users.get(position);
        holder.name.setText(user.getName());
        holder.email.setText(user.getEmail());
        holder.phone.setText(user.getPhone());
        holder.type.setText(user.getType());
        holder.edit.setVisibility(canEdit ? View.VISIBLE : View.GONE);
        holder.delete.setVisibility(canDelete ? View.VISIBLE : View.GONE);
        // Listeners are set on every bind, even when the button is hidden, so a recycled row
        // always acts on its current user.
        holder.edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // AddUser goes back to a fresh UserManagment, so this one is closed.
                Intent intent = new Intent(context, AddUser.class);
                // The whole User is serialized into the extra, including its own permission
                // string.
                intent.putExtra("uData", user);
                context.startActivity(intent);
                // With a non-Activity context this only starts AddUser and closes nothing.
                if (context instanceof Activity) {
                    ((Activity) context).finish();
                }
            }
        });
        holder.delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Nothing is removed here; the list changes only if the screen acts on the call.
                listener.onDeleteClick(user.getId(), user.getName());
            }
        });
    }

    @Override
    public int getItemCount() {
        return users.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView name, email, phone, type;
        final Button edit, delete;

        ViewHolder(View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.tv_uName);
            email = itemView.findViewById(R.id.tv_uEmail);
            phone = itemView.findViewById(R.id.tv_uPhone);
            type = itemView.findViewById(R.id.tv_uType);
            edit = itemView.findViewById(R.id.btn_editUser);
            delete = itemView.findViewById(R.id.btn_deleteUser);
        }
    }
}
