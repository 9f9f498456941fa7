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
import com.google.android.gms.location.places.AutocompleteFilter
import java.util.concurrent.TimeUnit

class PlaceAutocompleteAdapter(private val mContext: Context) : BaseAdapter(), Filterable {
    private var results: List<bfr>? = null
    private val geoDataClient: bfv = bgi.a(mContext)


    override fun getCount(): Int {
        // Null until the first filter pass publishes; the adapter reports zero rows then.
        if (results != null)
            return results!!.size
        return 0
    }

    override fun getItem(position: Int): bfr? {
        return getPlace(position)
    }

    /**
     * Returns null for a missing list or an out-of-range position instead of throwing.
     */
    fun getPlace(position: Int): bfr? {
        try {
            return if (results != null) results!![position] else null
        } catch (e: IndexOutOfBoundsException) {
            return null
        }
    }

    /**
     * Every row reports id 0.
     */
    override fun getItemId(position: Int): Long {
        return 0
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        var convertView = convertView

        if (convertView == null) {
            val mLayoutInflater = LayoutInflater.from(mContext)
            convertView = mLayoutInflater.inflate(R.layout.autocomplete_list_item, parent, false)
        }

        val item = getPlace(position)

        if (item != null) {
            val style = StyleSpan(Typeface.NORMAL)
            val placeName = convertView!!.findViewById(R.id.place_name) as TextView
            placeName.text = item.a(style)

            val placeAddress = convertView.findViewById(R.id.place_address) as TextView
            placeAddress.text = item.b(style)
        }

        return convertView

    }


    override fun getFilter(): Filter {
        return PlaceFilter()
    }

    /**
     * Blocks the calling thread until the request finishes. Returns null when bpi is thrown.
     */
    private fun queryPlaces(constraint: CharSequence?): ArrayList<bfr>? {
        val filterBuilder: AutocompleteFilter.a = AutocompleteFilter.a().a()
        var countryCode = (mContext.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager).simCountryIso

        // Restrict the predictions to the country of the SIM card
        val results = geoDataClient.a(constraint?.toString(), filterBuilder.a(countryCode).b())

        // This method should have been called off the main UI thread. Block and wait for at most 60s
        // for a result from the API.
        try {
            bpm.a(results, 60, TimeUnit.SECONDS)
            return arf.a(results.d())
        } catch (e: bpi) {
        }

        return null
    }

    private inner class PlaceFilter : Filter() {

        /**
         * Same text as the name line in getView, so the picked row's name is what goes into the
         * input.
         */
        override fun convertResultToString(resultValue: Any): CharSequence {
            return if (resultValue is bfr) {
                resultValue.a(StyleSpan(Typeface.NORMAL))
            } else super.convertResultToString(resultValue)

        }

        /**
         * Filter runs this on a worker thread, which is what lets queryPlaces block here.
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
                this@PlaceAutocompleteAdapter.results = results.values as List<bfr>?
                this@PlaceAutocompleteAdapter.notifyDataSetChanged()
            } else {
                // A failed query and an empty answer both end here. The old rows are dropped and
                // the data set is invalidated instead of merely changed.
                this@PlaceAutocompleteAdapter.results = ArrayList()
                this@PlaceAutocompleteAdapter.notifyDataSetInvalidated()
            }
        }
    }

    companion object
}
