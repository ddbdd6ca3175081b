/*
 * Shows one level of a country, province, city and county picker as a list. It drills down by
 * putting a new instance of this fragment, holding the tapped row's children, in place of the
 * current one. The activity-scoped ChooseCityViewModel remembers the rows tapped at earlier
 * levels. When a tapped row has no children, the fragment builds an AccountSdkPlace from those
 * stored ancestors plus that row and sets it on the view model's LiveData. The stored ancestors
 * come only from earlier taps, so deeper levels depend on having been reached through their parent
 * rows.
 */
package com.renvozo.library.account.city.activity

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.commit
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.renvozo.library.account.R
import com.renvozo.library.account.city.util.AccountSdkPlace
import com.renvozo.library.account.city.viewmodel.ChooseCityViewModel
import com.renvozo.library.account.util.AccountSdkUiManager

class AccountSdkChooseCityFragment @JvmOverloads constructor(val list: List<Any>? = null) : Fragment() {

    /**
     * Scoped to the activity rather than the fragment, so every level shares one instance and the
     * country, province and city picked earlier are still there at deeper levels.
     */
    private val viewModel by lazy {
        ViewModelProvider(requireActivity()).get(ChooseCityViewModel::class.java)
    }

    /**
     * Built on first access, with a null list treated as empty so the adapter always has a list to
     * show.
     */
    private val recyclerView by lazy {
        RecyclerView(requireActivity()).also {
            val accountSdkPlaces = list ?: emptyList()
            it.adapter = AddressAdapter(accountSdkPlaces)
            it.layoutManager = LinearLayoutManager(requireActivity())
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // The activity is only asked to finish here, and a view is still returned because
        // onCreateView must return one.
        if (list == null) {
            activity?.finish()
        }
        return recyclerView
    }

    inner class AddressAdapter(val list: List<Any>) :
        RecyclerView.Adapter<AddressViewHolder>() {

        override fun getItemCount(): Int = list.size

        override fun onBindViewHolder(holder: AddressViewHolder, position: Int) {
            when (val accountSdkPlace = list[position]) {
                is AccountSdkPlace.County -> onBindCounty(accountSdkPlace, holder)
                is AccountSdkPlace.City -> onBindCity(accountSdkPlace, holder)
                is AccountSdkPlace.Province -> onBindProvince(accountSdkPlace, holder)
                is AccountSdkPlace.Country -> onBindCountry(accountSdkPlace, holder)
            }
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AddressViewHolder {
            val inflate = LayoutInflater.from(parent.context)
                .inflate(
                    R.layout.accountsdk_city_select_city_item,
                    parent,
                    false
                )
            return AddressViewHolder(inflate)
        }

        private fun onBindCountry(country: AccountSdkPlace.Country, holder: AddressViewHolder) {
            holder.title.text = country.name
            // The arrow shows only when material design is off and the country arrow option is on.
            // INVISIBLE keeps the arrow's space for childless rows, while GONE drops the arrow
            // entirely.
            if (!AccountSdkUiManager.isSupportMaterialDesign() && AccountSdkUiManager.getSupportCountryArrow()) {
                holder.arrow.visibility = if (country.provinces.isNullOrEmpty()) View.INVISIBLE else View.VISIBLE
            } else {
                holder.arrow.visibility = View.GONE
            }
            holder.itemView.setOnClickListener {
                val provinces = country.provinces
                if (!provinces.isNullOrEmpty()) {
                    // Stored before navigating so that taps at deeper levels can put this country
                    // into the result.
                    viewModel.country = country
                    val activity = this@AccountSdkChooseCityFragment.activity ?: return@setOnClickListener
                    // allowStateLoss lets the commit run even after the activity has saved its
                    // state; in that case the transaction may be lost if the state is restored.
                    activity.supportFragmentManager.commit(allowStateLoss = true) {
                        replace(R.id.lly_body, AccountSdkChooseCityFragment(provinces))
                        // Back pops to the previous level, but the view model keeps the country
                        // just stored.
                        addToBackStack("province")
                    }
                } else {
                    // A country without provinces is itself the final choice, so province and city
                    // are null.
                    viewModel.accountSdkPlaceLiveData.value = AccountSdkPlace(country, null, null)
                }
            }
        }

        private fun onBindCity(city: AccountSdkPlace.City, holder: AddressViewHolder) {
            holder.title.text = city.name

            if (!AccountSdkUiManager.isSupportMaterialDesign() && AccountSdkUiManager.getSupportCountryArrow()) {
                holder.arrow.visibility = if (city.counties.isNullOrEmpty()) View.INVISIBLE else View.VISIBLE
            } else {
                holder.arrow.visibility = View.GONE
            }
            holder.itemView.setOnClickListener {
                val counties = city.counties
                if (!counties.isNullOrEmpty()) {
                    viewModel.city = city
                    val activity = this@AccountSdkChooseCityFragment.activity ?: return@setOnClickListener
                    activity.supportFragmentManager.commit(allowStateLoss = true) {
                        replace(R.id.lly_body, AccountSdkChooseCityFragment(city.counties))
                        addToBackStack("county")
                    }
                } else {
                    // For example, after tapping country A and then province B, tapping a city
                    // with no counties yields AccountSdkPlace(A, B, city).
                    viewModel.accountSdkPlaceLiveData.value =
                        AccountSdkPlace(viewModel.country, viewModel.province, city)
                }
            }
        }

        private fun onBindCounty(county: AccountSdkPlace.County, holder: AddressViewHolder) {
            holder.title.text = county.name
            // Counties are the deepest level and never drill down, so no arrow is shown.
            holder.arrow.visibility = View.GONE
            holder.itemView.setOnClickListener {
                viewModel.accountSdkPlaceLiveData.value =
                    AccountSdkPlace(viewModel.country, viewModel.province, viewModel.city, county)
            }
        }

        private fun onBindProvince(province: AccountSdkPlace.Province, holder: AddressViewHolder) {
            holder.title.text = province.name
            if (!AccountSdkUiManager.isSupportMaterialDesign() && AccountSdkUiManager.getSupportCountryArrow()) {
                holder.arrow.visibility = if (province.cities.isNullOrEmpty()) View.INVISIBLE else View.VISIBLE
            } else {
                holder.arrow.visibility = View.GONE
            }
            holder.itemView.setOnClickListener {
                val cities = province.cities
                if (!cities.isNullOrEmpty()) {
                    viewModel.province = province
                    val activity = this@AccountSdkChooseCityFragment.activity ?: return@setOnClickListener
                    activity.supportFragmentManager.commit(allowStateLoss = true) {
                        replace(R.id.lly_body, AccountSdkChooseCityFragment(cities))
                        addToBackStack("city")
                    }
                } else {
                    // The stored city is not passed here; city is null in the result.
                    viewModel.accountSdkPlaceLiveData.value = AccountSdkPlace(viewModel.country, province, null)
                }
            }
        }
    }

    class AddressViewHolder(rootView: View) : RecyclerView.ViewHolder(rootView) {

        /**
         * requireViewById throws if the item layout lacks the id, so the layout must contain both
         * views.
         */
        val title: TextView = rootView.requireViewById(R.id.tvw_item_title)
        val arrow: ImageView = rootView.requireViewById(R.id.ivw_arrow)
    }
}
