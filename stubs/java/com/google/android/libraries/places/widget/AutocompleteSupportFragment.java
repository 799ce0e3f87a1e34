// Stand-in for the Places SDK's AutocompleteSupportFragment: a search box whose text, on the
// keyboard's search action, is looked up through the places text search service at
// AppConstants.mapsApiBaseUrl; the first result becomes the selected Place (only the requested
// fields filled), no result or a failed call reaches onError.
package com.google.android.libraries.places.widget;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import androidx.fragment.app.Fragment;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.libraries.places.api.model.Place;
import com.google.android.libraries.places.widget.listener.PlaceSelectionListener;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import app.dialogs.AppConstants;
import standin.Http;

/**
 * Unlike the SDK's fragment, no predictions appear while typing and no full-screen picker opens,
 * since only the search key starts a lookup; nor does this stub need a Places.initialize call
 * first, which the SDK requires.
 */
public class AutocompleteSupportFragment extends Fragment {
    private static final int NETWORK_ERROR = 7, ERROR = 13;
    private List<Place.Field> placeFields = new ArrayList<>();
    private PlaceSelectionListener listener;
    private EditText searchBox;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        searchBox = new EditText(inflater.getContext());
        searchBox.setSingleLine(true);
        searchBox.setHint("Search");
        searchBox.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        searchBox.setOnEditorActionListener((v, actionId, event) -> {
            search(v.getText().toString());
            return true;
        });
        return searchBox;
    }

    public void setPlaceFields(List<Place.Field> placeFields) {
        this.placeFields = placeFields;
    }

    public void setOnPlaceSelectedListener(PlaceSelectionListener listener) {
        this.listener = listener;
    }

    private void search(String text) {
        String url;
        try {
            url = AppConstants.mapsApiBaseUrl + "api/place/textsearch/json?query=" + URLEncoder.encode(text, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
        Http.get(url, (body, error) -> {
            if (listener == null) return;
            if (error != null) {
                listener.onError(new Status(NETWORK_ERROR, error.getMessage()));
                return;
            }
            JsonObject answer = new Gson().fromJson(body, JsonObject.class);
            JsonArray results = answer.getAsJsonArray("results");
            if (results == null || results.size() == 0) {
                listener.onError(new Status(ERROR, answer.get("status").getAsString()));
                return;
            }
            JsonObject first = results.get(0).getAsJsonObject();
            JsonObject location = first.getAsJsonObject("geometry").getAsJsonObject("location");
            String name = first.get("name").getAsString();
            Place place = new Place(placeFields.contains(Place.Field.NAME) ? name : null,
                    placeFields.contains(Place.Field.ADDRESS) ? first.get("formatted_address").getAsString() : null,
                    placeFields.contains(Place.Field.LAT_LNG) ? new LatLng(location.get("lat").getAsDouble(), location.get("lng").getAsDouble()) : null);
            searchBox.setText(name);
            listener.onPlaceSelected(place);
        });
    }
}
