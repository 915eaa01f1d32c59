/*
 * Shows each AnalyticsListModel as a card in a RecyclerView. The holder writes the total, month
 * and title text, tints the background drawable and draws a filled cubic line chart of the model's
 * points. The adapter keeps one mutable list, and the same list is used for binding, for the item
 * count and for looking up a clicked item. loadTheData refills that list in place and then redraws
 * every row. Tapping a card passes the model at the holder's current position to the listener.
 */
package com.selvidor.picadovendor.modules.main.fragments.restaurant_fragment.analytics.adapter

import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.res.ResourcesCompat
import androidx.recyclerview.widget.RecyclerView
import com.galnolix.cocoontemplate.database.AnalyticsModel
import com.selvidor.picadovendor.R
import com.selvidor.picadovendor.modules.main.fragments.restaurant_fragment.analytics.model.AnalyticsListModel
import android.graphics.drawable.GradientDrawable
import lecho.lib.hellocharts.model.Axis
import lecho.lib.hellocharts.model.Line
import lecho.lib.hellocharts.model.LineChartData
import lecho.lib.hellocharts.model.ValueShape
import lecho.lib.hellocharts.model.Viewport
import lecho.lib.hellocharts.view.LineChartView

class TotalAnalyticsAdapter(
    private var analyticsListModelList: MutableList<AnalyticsListModel>,
    private var totalAnalyticsListener: TotalAnalyticsListener
) : RecyclerView.Adapter<TotalAnalyticsAdapter.AnalyticsViewHolder>() {

    /**
     * Callback for a tapped card; it receives the entry from the adapter's list at the row's
     * layout position when the tap happens.
     */
    interface TotalAnalyticsListener {
        fun onTotalAnalyticsListener(analyticsListModel: AnalyticsListModel)
    }

    inner class AnalyticsViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        /**
         * On a null model nothing is written, so a recycled row keeps whatever its previous bind
         * set.
         */
        fun onBindData(analyticsListModel: AnalyticsListModel?) {
            if (analyticsListModel != null) {
                itemView.findViewById<TextView>(R.id.total_value).text =
                    if (analyticsListModel.analyticsType == AnalyticsModel.AnalyticsType.TOTAL_SALE) {
                        itemView.context.getString(R.string.euro_symbol) + " " + analyticsListModel.total
                    } else {
                        analyticsListModel.total.toString()
                    }


                itemView.findViewById<TextView>(R.id.month_text_analytics).text =
                    analyticsListModel.currentMonth

                itemView.findViewById<TextView>(R.id.title_analytics).text =
                    analyticsListModel.text

                (itemView.findViewById<ImageView>(R.id.background_analytics).background as GradientDrawable).setColor(
                    analyticsListModel.colorBackground
                )
                // The chart data is rebuilt on every bind, so a recycled row never shows the
                // previous item's line.
                setupTheGraph(analyticsListModel)
                /*Click listener on view*/
                itemView.findViewById<View>(R.id.click_view_analytics).setOnClickListener {
                    // layoutPosition is read at click time rather than the position captured at
                    // bind, so the lookup follows the row if items shift.
                    totalAnalyticsListener.onTotalAnalyticsListener(analyticsListModelList[layoutPosition])
                }
            }
        }

        /**
         * method is used to set up the graph with respect to the line
         */
        private fun setupTheGraph(analyticsListModel: AnalyticsListModel): LineChartView {
            // The chart carries a single series, built from the model's points.
            val linesList: MutableList<Line> = ArrayList()
            val thisLine = customizeTheLine(analyticsListModel)
            linesList.add(thisLine)

            /*set up the line chart data*/
            val lineChartData = customizeTheLineChartData(analyticsListModel, linesList)
            return itemView.findViewById<LineChartView>(R.id.chart).apply {
                this.lineChartData = lineChartData
                isValueTouchEnabled = false
                isZoomEnabled = false
                // getViewPort reads the chart's maximum viewport, so the second call below copies
                // the one set here and both viewports end up equal.
                maximumViewport = getViewPort(analyticsListModel)
                currentViewport = getViewPort(analyticsListModel)
            }
        }

        /**
         * method is used to get the view port
         */
        private fun getViewPort(analyticsListModel: AnalyticsListModel): Viewport {
            // Copies the chart's maximum viewport to keep its horizontal range, then pins the
            // bottom at 0 and the top at maxValueForViewPort; a maximum of 500 gives a vertical
            // range of 0 to 500.
            return with(itemView.findViewById<LineChartView>(R.id.chart).maximumViewport) {
                Viewport(this)
            }.also {
                it.bottom = 0f
                it.top = analyticsListModel.maxValueForViewPort
            }
        }

        /**
         * method used to customize the lineChart data
         */
        private fun customizeTheLineChartData(
            analyticsListModel: AnalyticsListModel,
            linesList: List<Line>
        ): LineChartData {
            return LineChartData().apply {
                this.setLines(linesList)
                axisXBottom = customizeTheXAxes(analyticsListModel)
                axisYLeft = customizeTheYAxes(analyticsListModel)
                // A base value of negative infinity makes the filled area reach the chart's bottom
                // edge instead of stopping at the value 0.
                this.setBaseValue(Float.NEGATIVE_INFINITY)
            }
        }

        /**
         * method used to customize the look of the line
         */
        private fun customizeTheLine(analyticsListModel: AnalyticsListModel): Line {
            return Line(analyticsListModel.points).apply {
                this.setColor(Color.WHITE)
                this.setPointRadius(3)
                this.setShape(ValueShape.CIRCLE)
                this.setFilled(true)
                this.setHasLabelsOnlyForSelected(false)
                this.setHasLines(true)
                this.setHasPoints(true)
                this.setCubic(true)
                // The transparency is an alpha from 0 to 255, so 31 gives a faint white fill under
                // a solid white line.
                this.setAreaTransparency(31)
            }
        }

        /**
         * method used to customize the look of the x-axis
         */
        private fun customizeTheXAxes(analyticsListModel: AnalyticsListModel): Axis {
            // X labels come from monthListX instead of being generated from the viewport.
            return Axis().setValues(analyticsListModel.monthListX).apply {
                this.setTextSize(11)
                this.setTextColor(Color.WHITE)
                this.setMaxLabelChars(0)
                this.setTypeface(
                    ResourcesCompat.getFont(itemView.context, R.font.open_sans))
            }
        }

        /**
         * method used to customize the look of the y-axis
         */
        private fun customizeTheYAxes(analyticsListModel: AnalyticsListModel): Axis {
            // In hellocharts, setValues switches auto-generation off, and the
            // setAutoGenerated(true) call below turns it back on. Because that call comes later,
            // the drawn Y labels are generated from the viewport rather than taken from valueY.
            return Axis().setHasLines(true).setValues(analyticsListModel.valueY)
                .apply {
                    this.setTextSize(11)
                    this.setTextColor(Color.WHITE)
                    this.setMaxLabelChars(7)
                    this.setAutoGenerated(true)
                    this.setTypeface(
                        ResourcesCompat.getFont(itemView.context, R.font.open_sans))
                }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AnalyticsViewHolder {
        // The row is inflated against the parent for its layout params but not attached, because
        // RecyclerView attaches it itself.
        return AnalyticsViewHolder(
            LayoutInflater.from(parent.context)
                .inflate(R.layout.analytics_view_layout_adapter, parent, false)
        )
    }

    /**
     * Refills the list instance the adapter was built with rather than swapping the reference,
     * then rebinds every row.
     */
    fun loadTheData(analyticsListModelList: List<AnalyticsListModel>) {
        this.analyticsListModelList.clear()
        this.analyticsListModelList.addAll(analyticsListModelList)
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int {
        return analyticsListModelList.size
    }

    override fun onBindViewHolder(holder: AnalyticsViewHolder, position: Int) {
        holder.onBindData(analyticsListModelList[position])
    }

}
