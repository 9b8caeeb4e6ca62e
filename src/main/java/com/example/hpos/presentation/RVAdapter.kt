/*
 * RecyclerView adapter over its own private list of PatientData, with each row inflated from
 * table_item. updateDataSet replaces the whole list with the given items and triggers a full
 * refresh. Later changes to the caller's list only reach the adapter when passed in again.
 */
package com.example.hpos.presentation

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.example.hpos.R
import com.example.hpos.data.model.PatientData

class RVAdapter :
    RecyclerView.Adapter<RVAdapter.ViewHolder>() {
    private val dataset = ArrayList<PatientData>()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val adapterLayout = LayoutInflater.from(parent.context)
            .inflate(R.layout.table_item, parent, false)
        return ViewHolder(adapterLayout)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {

    }

    override fun getItemCount() = dataset.size

    fun updateDataSet(newDataSet: ArrayList<PatientData>) {
        // Clearing first makes this a full replacement; an empty argument leaves zero rows.
        dataset.clear()
        dataset.addAll(newDataSet)
        notifyDataSetChanged()
    }

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
    }
}
