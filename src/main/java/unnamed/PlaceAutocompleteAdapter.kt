/*
 * Feeds place predictions into an autocomplete dropdown. The view calls getFilter, and PlaceFilter
 * runs performFiltering on a worker thread, where queryPlaces asks the GeoDataClient for
 * establishment predictions in the SIM country and blocks for up to 60 seconds. publishResults
 * then places the returned list into the shared results field on the UI thread and notifies the
 * view. After that, getCount, getItem and getView read that field to size and bind each row. A
 * null results field counts as an empty list, and an out-of-range position yields null instead of
 * throwing.
 */
package unnamed

import android.content.Context
import android.graphics.Typeface
import android.telephony.TelephonyManager
import android.text.style.StyleSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.Filter
import android.widget.Filterable
import android.widget.TextView
import com.daldelin.R
import com.google.android.gms.common.data.DataBufferUtils
import com.google.android.gms.location.places.AutocompletePrediction
import com.google.android.gms.location.places.GeoDataClient
import com.google.android.gms.location.places.Places
import com.google.android.gms.tasks.RuntimeExecutionException
import com.google.android.gms.tasks.Tasks
import com.google.android.gms.location.places.AutocompleteFilter
import java.util.concurrent.TimeUnit

class PlaceAutocompleteAdapter(private val context: Context) : BaseAdapter(), Filterable {
    /**
     * Holds the last published prediction list. It is null until the first filter pass publishes,
     * and never null after that, because publishResults assigns either the returned list or a new
     * empty one.
     */
    private var results: List<AutocompletePrediction>? = null
    private val geoDataClient: GeoDataClient = Places.getGeoDataClient(context)


    override fun getCount(): Int {
        if (results != null)
            return results!!.size
        return 0
    }

    override fun getItem(position: Int): AutocompletePrediction? {
        return getPlace(position)
    }

    /**
     * getItem and getView both use this lookup. A position outside the list, such as 5 in a
     * three-item list, is caught as IndexOutOfBoundsException and returns null.
     */
    fun getPlace(position: Int): AutocompletePrediction? {
        try {
            return if (results != null) results!![position] else null
        } catch (e: IndexOutOfBoundsException) {
            return null
        }
    }

    override fun getItemId(position: Int): Long {
        return 0
    }

    /**
     * Reuses a recycled row when one is passed and otherwise inflates the list item layout. Both
     * TextViews get the prediction's primary and secondary text in a plain style span, and a row
     * with no prediction is returned without being rebound.
     */
    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        var convertView = convertView

        if (convertView == null) {
            val inflater = LayoutInflater.from(context)
            convertView = inflater.inflate(R.layout.autocomplete_list_item, parent, false)
        }

        val item = getPlace(position)

        if (item != null) {
            val style = StyleSpan(Typeface.NORMAL)
            val placeName = convertView!!.findViewById<TextView>(R.id.place_name)
            placeName.text = item.getPrimaryText(style)

            val placeAddress = convertView.findViewById<TextView>(R.id.place_address)
            placeAddress.text = item.getSecondaryText(style)
        }

        return convertView!!

    }


    override fun getFilter(): Filter {
        // Each call returns a new PlaceFilter, but every instance writes into the same outer
        // results field.
        return PlaceFilter()
    }

    /**
     * Blocks the calling thread until the request finishes. Returns null when RuntimeExecutionException is thrown.
     */
    private fun queryPlaces(constraint: CharSequence?): ArrayList<AutocompletePrediction>? {
        val filterBuilder: AutocompleteFilter.Builder = AutocompleteFilter.Builder().setTypeFilter(AutocompleteFilter.TYPE_FILTER_ESTABLISHMENT)
        var countryCode = (context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager).simCountryIso

        // Restrict the predictions to the country of the SIM card
        val predictions = geoDataClient.getAutocompletePredictions(constraint?.toString(), null, filterBuilder.setCountry(countryCode).build())

        // This method should have been called off the main UI thread. Block and wait for at most 60s
        // for a result from the API.
        try {
            Tasks.await(predictions, 60, TimeUnit.SECONDS)
            // freezeAndClose copies the buffer's entries into an ArrayList and releases the
            // buffer, so the list can still be used after this method returns. Only a
            // RuntimeExecutionException reaches the catch below and yields null.
            return DataBufferUtils.freezeAndClose(predictions.result)
        } catch (e: RuntimeExecutionException) {
        }

        return null
    }

    private inner class PlaceFilter : Filter() {

        /**
         * Supplies the text written into the input field when a row is chosen: the prediction's
         * primary text only, without its secondary line.
         */
        override fun convertResultToString(resultValue: Any): CharSequence {
            return if (resultValue is AutocompletePrediction) {
                resultValue.getPrimaryText(StyleSpan(Typeface.NORMAL))
            } else super.convertResultToString(resultValue)

        }

        /**
         * Runs off the UI thread. If queryPlaces returns null, values stays null and count stays
         * 0, which publishResults handles the same way as no matches.
         */
        override fun performFiltering(constraint: CharSequence?): Filter.FilterResults {
            val filterResults = FilterResults()
            val places = queryPlaces(constraint)

            // Results
            places?.let { places ->
                filterResults.values = places
                filterResults.count = places.size
            }

            return filterResults
        }

        override fun publishResults(constraint: CharSequence?, results: FilterResults?) {
            if (results != null && results.count > 0) {
                // performFiltering only stores a list of predictions in values, so this cast
                // matches what was put there.
                this@PlaceAutocompleteAdapter.results = results.values as List<AutocompletePrediction>?
                this@PlaceAutocompleteAdapter.notifyDataSetChanged()
            } else {
                // When there are no matches or the query failed, the list is cleared and the view
                // invalidated, so the dropdown shows nothing instead of the previous predictions.
                this@PlaceAutocompleteAdapter.results = ArrayList()
                this@PlaceAutocompleteAdapter.notifyDataSetInvalidated()
            }
        }
    }

    companion object
}
