/*
 * Gson model of a radar chart option: serializing a RadarOption gives the JSON tree of title,
 * tooltip, legend, radar axes and series. Each default builds the nested objects, so a bare
 * RadarOption() already serializes with empty lists and preset styles. Properties without
 * @SerializedName take their JSON key from the Kotlin property name under Gson's default naming.
 * Under Gson's default settings, setting a nullable property to null drops its key from the
 * output.
 */
package com.gg.echart

import com.google.gson.annotations.SerializedName

data class RadarOption(
    @SerializedName("title")
    var title: Title? = Title(),
    @SerializedName("tooltip")
    var tooltip: Tooltip? = Tooltip(),
    @SerializedName("legend")
    var legend: Legend? = Legend(),
    @SerializedName("radar")
    var radar: Radar? = Radar(),
    @SerializedName("series")
    var series: List<Series>? = listOf()
) {
    /**
     * show defaults to false, so the tooltip serializes as hidden until a caller sets it to true.
     */
    data class Tooltip(
        @SerializedName("trigger")
        var trigger: String? = null,
        @SerializedName("formatter")
        var formatter: String? = null,
        @SerializedName("show")
        var show: Boolean? = false,
        var textStyle: TextStyle? = TextStyle()
    ) {
        data class TextStyle(
            var fontStyle: String = "normal",
            var fontSize: Int = 27
        )
    }

    data class Legend(
        @SerializedName("data")
        var `data`: List<String>? = listOf()
    )

    /**
     * Series.Label (fontSize 30) and Data.Label (show, fontSize 12, color) are separate classes
     * with the same simple name, so a reference must be qualified by where it sits.
     */
    data class Series(
        @SerializedName("name")
        var name: String? = "",
        @SerializedName("type")
        var type: String? = "",
        @SerializedName("data")
        var `data`: List<Data>? = listOf(),
        @SerializedName("areaStyle")
        var areaStyle: AreaStyle? = AreaStyle(),
        var label: Label? = Label()
    ) {
        /**
         * In a radar series the values line up with Radar.indicator by position, so a three-axis
         * chart expects three values here.
         */
        data class Data(
            @SerializedName("value")
            var value: List<Double>? = listOf(),
            @SerializedName("name")
            var name: String? = "",
            var label: Label? = Label()
        ) {
            data class Label(
                var show: Boolean = false,
                var fontSize: Int? = 12,
                var color: String? = "#333"
            )
        }

        data class Label(
            var fontSize: Int? = 30
        )

        /**
         * Colour and opacity sit under normal, and the orange 0.6 default fills every series area
         * unless it is replaced or set to null.
         */
        data class AreaStyle(
            var normal: Normal? = Normal()
        ) {
            data class Normal(
                var color: String? = "#ff6816",
                var opacity: Double? = 0.6
            )
        }
    }

    data class Radar(
        @SerializedName("name")
        var name: Name? = Name(),
        @SerializedName("indicator")
        var indicator: List<Indicator>? = listOf()
    ) {
        data class Name(
            @SerializedName("textStyle")
            var textStyle: TextStyle? = TextStyle(),
            var color: String? = "#333",
            var fontSize: Int? = 30
        ) {
            data class TextStyle(
                @SerializedName("color")
                var color: String? = "",
                @SerializedName("backgroundColor")
                var backgroundColor: String? = "",
                @SerializedName("borderRadius")
                var borderRadius: Int? = 0,
                @SerializedName("padding")
                var padding: List<Int>? = listOf()
            )
        }

        /**
         * max defaults to 0, so a caller should set it for each axis.
         */
        data class Indicator(
            @SerializedName("name")
            var name: String? = "",
            @SerializedName("max")
            var max: Int? = 0
        )
    }

    data class Title(
        @SerializedName("text")
        var text: String? = ""
    )
}
