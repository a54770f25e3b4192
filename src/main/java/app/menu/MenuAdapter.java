/*
 * Binds settings rows to a RecyclerView: icon, title and an optional switch. A row's switch state
 * lives in its MenuItem, not in the view, so binding restores it on recycled rows. A tap flips
 * that state first and then runs the action, which therefore sees the new value.
 */
package app.menu;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.brametia.R;

import java.util.ArrayList;

/**
 * Rows of a settings list. A row with a switch state shows a switch; a tap anywhere on the row
 * flips it and runs the row's action.
 */
public class MenuAdapter extends RecyclerView.Adapter<MenuAdapter.MenuViewHolder> {
    private final Activity activity;
    private final ArrayList<MenuItem> items;

    public MenuAdapter(Activity activity, ArrayList<MenuItem> items) {
        this.activity = activity;
        this.items = items;
    }

    @Override
    public int getItemCount() {
        // The list must be non-null; its size is read directly.
        return items.size();
    }

    @NonNull
    @Override
    public MenuViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(activity).inflate(R.layout.item_menu, parent, false);
        return new MenuViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MenuViewHolder holder, int position) {
        MenuItem item = items.get(position);
        holder.iconImage.setImageResource(item.getIconRes());
        holder.titleText.setText(item.getTitle());
        Boolean state = item.getSwitchState();
        // Boolean allows three cases: null means no switch, true and false set it.
        if (state != null) {
            holder.menuSwitch.setVisibility(View.VISIBLE);
            holder.menuSwitch.setChecked(state);
        } else {
            holder.menuSwitch.setVisibility(View.GONE);
        }
        // Replaced at every bind, so a recycled row acts for its current item and holder.
        holder.itemView.setOnClickListener(v -> onRowClick(item, holder));
    }

    private void onRowClick(MenuItem item, MenuViewHolder holder) {
        if (item.getSwitchState() != null) {
            // The model flips before the action runs: a switch at false becomes true, then the
            // action reads true.
            item.setSwitchState(!item.getSwitchState());
            holder.menuSwitch.setChecked(item.getSwitchState());
        }
        if (item.getAction() != null) {
            item.getAction().run();
        }
    }

    public static class MenuViewHolder extends RecyclerView.ViewHolder {
        private final ImageView iconImage;
        private final TextView titleText;
        private final Switch menuSwitch;

        MenuViewHolder(View itemView) {
            super(itemView);
            iconImage = itemView.findViewById(R.id.menuIcon);
            titleText = itemView.findViewById(R.id.menuTitle);
            menuSwitch = itemView.findViewById(R.id.menuSwitch);
        }
    }
}
