package com.gg.echart

import com.google.gson.annotations.SerializedName

/**
 * ECharts pie chart option, serialized with Gson into the JSON the chart page takes. Names follow
 * the ECharts option keys.
 */
data class PieOption(
    @SerializedName("title")
    var title: Title? = Title(),
    @SerializedName("tooltip")
    var tooltip: Tooltip? = Tooltip(),
    @SerializedName("legend")
    var legend: Legend? = Legend(),
    @SerializedName("series")
    var series: List<Series>? = listOf()
) {
    data class Title(
        @SerializedName("text")
        var text: String? = ""
    )

    /** formatter: "{a}" series name, "{b}" slice name, "{c}" value, "{d}" percentage. */
    data class Tooltip(
        @SerializedName("trigger")
        var trigger: String? = null,
        @SerializedName("formatter")
        var formatter: String? = null
    )

    data class Legend(
        @SerializedName("orient")
        var orient: String? = null,
        @SerializedName("left")
        var left: String? = null,
        @SerializedName("data")
        var `data`: List<String>? = listOf()
    )

    /** radius e.g. "65%", center e.g. ["50%", "60%"]. */
    data class Series(
        @SerializedName("name")
        var name: String? = "",
        @SerializedName("type")
        var type: String? = "pie",
        @SerializedName("radius")
        var radius: String? = null,
        @SerializedName("center")
        var center: List<String>? = null,
        @SerializedName("data")
        var `data`: List<Data>? = listOf(),
        @SerializedName("itemStyle")
        var itemStyle: ItemStyle? = null
    ) {
        data class Data(
            @SerializedName("value")
            var value: Float? = 0f,
            @SerializedName("name")
            var name: String? = ""
        )

        data class ItemStyle(
            @SerializedName("emphasis")
            var emphasis: Emphasis? = null
        ) {
            /** Shadow drawn around the slice under the pointer. */
            data class Emphasis(
                @SerializedName("shadowBlur")
                var shadowBlur: Int? = 0,
                @SerializedName("shadowOffsetX")
                var shadowOffsetX: Int? = 0,
                @SerializedName("shadowColor")
                var shadowColor: String? = null
            )
        }
    }
}
