/*
 * Downloads the list named by the LIST_URL extra off the main thread, reads it as M3U when it
 * starts with #EXTM3U and as JSON otherwise, and lists its group names. The parsed list goes into
 * a static field for PlaylistActivity, and a tapped row's index is sent on, so the row order must
 * match that list's order. Any failure, from download to parse, ends in one error toast.
 */
package com.velvaza.pocket.tvonline.activity;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.Toast;

import com.velvaza.pocket.tvonline.R;
import com.velvaza.pocket.tvonline.misclases.JSONGroup;
import com.velvaza.pocket.tvonline.misclases.JSONPlaylist;
import com.velvaza.pocket.tvonline.misclases.M3UGroup;
import com.velvaza.pocket.tvonline.misclases.M3UItem;
import com.google.gson.Gson;

import org.jsoup.Jsoup;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Downloads the TV list at LIST_URL, an M3U list or else a JSON list, and shows its groups. A
 * group opens PlaylistActivity, which reads the list back from jsonPlaylist or m3uGroups.
 */
public class GroupListActivity extends AppCompatActivity {
    public static final String LIST_URL = "LIST_URL";
    /**
     * Each repeat takes one character that is neither comma nor quote, or a whole quoted run, so
     * commas inside quotes are passed over: for #EXTINF:-1 group-title="News, Local",Channel A, HD
     * the name group is "Channel A, HD".
     */
    private static final Pattern EXTINF = Pattern.compile("#EXTINF:(?:[^,\"]|\"[^\"]*\")*,(.*)");
    private static final Pattern GROUP_TITLE = Pattern.compile("group-title=\"([^\"]*)\"");

    /**
     * Static so PlaylistActivity can read it; each load replaces one of the two, and the TYPE
     * extra says which one to use.
     */
    public static JSONPlaylist jsonPlaylist;
    public static ArrayList<M3UGroup> m3uGroups;
    private ListView groupList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_group_list);
        groupList = findViewById(R.id.groupList);
        new ListTask().execute(getIntent().getStringExtra(LIST_URL));
    }

    /**
     * Each #EXTINF line gives a channel's group-title and its name, after the first comma outside
     * quotes; the address is the next line that isn't a comment. Groups keep their first order.
     */
    static ArrayList<M3UGroup> readM3u(String text) {
        ArrayList<M3UGroup> groups = new ArrayList<>();
        Matcher info = null;
        for (String line : text.split("\\r?\\n")) {
            line = line.trim();
            if (line.startsWith("#EXTINF")) {
                info = EXTINF.matcher(line);
                // An #EXTINF line the pattern can't match clears info, so its address line is
                // skipped rather than filed under an older entry.
                if (!info.matches()) {
                    info = null;
                }
            } else if (info != null && !line.isEmpty() && !line.startsWith("#")) {
                Matcher title = GROUP_TITLE.matcher(info.group());
                // A channel without group-title joins one shared group with an empty name.
                String groupName = title.find() ? title.group(1) : "";
                M3UGroup group = null;
                // Names match exactly, and a name is only added when absent, so at most one group
                // can match.
                for (M3UGroup known : groups) {
                    if (known.getName().equals(groupName)) {
                        group = known;
                    }
                }
                if (group == null) {
                    group = new M3UGroup(groupName);
                    groups.add(group);
                }
                group.getItems().add(new M3UItem(info.group(1).trim(), line));
                // Each #EXTINF takes only the next address; a second #EXTINF before any address
                // replaces the first, which is then dropped.
                info = null;
            }
        }
        return groups;
    }

    private void showGroups(String list) {
        final String type;
        final List<String> names = new ArrayList<>();
        try {
            if (list.trim().startsWith("#EXTM3U")) {
                m3uGroups = readM3u(list);
                type = "M3U";
                for (M3UGroup group : m3uGroups) {
                    names.add(group.getName());
                }
            } else {
                // Malformed JSON makes Gson throw, and a list without groups makes the loop throw
                // on null; both reach the catch.
                jsonPlaylist = new Gson().fromJson(list, JSONPlaylist.class);
                type = "JSON";
                for (JSONGroup group : jsonPlaylist.getGroups()) {
                    names.add(group.getName());
                }
            }
        } catch (Exception e) {
            // No list, or one that reads as neither M3U nor JSON.
            Toast.makeText(this, getString(R.string.error_executing_action), Toast.LENGTH_LONG).show();
            return;
        }
        groupList.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, names));
        groupList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(GroupListActivity.this, PlaylistActivity.class);
                intent.putExtra("TYPE", type);
                intent.putExtra("POSITION", position);
                intent.putExtra("NAMEGROUP", names.get(position));
                startActivity(intent);
            }
        });
    }

    //AsyncTask that downloads the list
    class ListTask extends AsyncTask<String, Void, String> {

        @Override
        protected String doInBackground(String... params) {
            try {
                // ignoreContentType accepts non-HTML bodies and maxBodySize(0) lifts the size cap,
                // so long lists arrive whole; the timeout is in milliseconds. Any failure, a
                // missing address included, returns null, which showGroups treats as an unreadable
                // list.
                return Jsoup.connect(params[0]).ignoreContentType(true).maxBodySize(0).timeout(9755).execute().body();
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        }

        @Override
        protected void onPostExecute(String list) {
            showGroups(list);
        }
    }
}
