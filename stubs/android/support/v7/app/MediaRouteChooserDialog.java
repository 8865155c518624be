// Stand-in for the mediarouter-v7 MediaRouteChooserDialog (not served here): lists the receiver routes; picking one selects it.
package android.support.v7.app;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.media.MediaRouter;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.valvalio.fxnow.R;

import java.util.ArrayList;
import java.util.List;

public class MediaRouteChooserDialog extends AppCompatDialog {
    private final MediaRouter mRouter;

    public MediaRouteChooserDialog(Context context) {
        this(context, 0);
    }

    public MediaRouteChooserDialog(Context context, int theme) {
        super(context, theme);
        mRouter = MediaRouter.getInstance(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.mr_chooser_title);
        final List<MediaRouter.RouteInfo> routes = new ArrayList<>();
        List<String> names = new ArrayList<>();
        for (MediaRouter.RouteInfo route : mRouter.getRoutes()) {
            // Every non-default route is listed here; the library dialog also drops disabled
            // routes and routes not matching its selector.
            if (!route.isDefault()) {
                routes.add(route);
                names.add(route.getName());
            }
        }
        ListView list = new ListView(getContext());
        list.setId(R.id.mr_chooser_list);
        list.setAdapter(new ArrayAdapter<>(getContext(), android.R.layout.simple_list_item_1, names));
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                routes.get(position).select();
                dismiss();
            }
        });
        setContentView(list);
    }
}
