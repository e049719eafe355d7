/*
 * Lists the thirteen Canadian provinces and territories, each with a code, a full name and a short
 * name. The lookups compare against this list, ignoring case. A new list is built on every call,
 * so each lookup scans a fresh copy.
 */
package co.tellenia.models

import java.io.Serializable

class Province(val code: String, val name: String, val shortName: String) : Serializable {

    companion object {
        /**
         * Some short names differ from the full names, such as "Newfoundland" and "Prince Edward",
         * and Quebec's short name is "Québec" with an accent. Each form therefore has to be
         * matched on its own.
         */
        fun getAllProvinces(): List<Province> {
            return arrayListOf( //  all provinces and territories
                    Province("AB", "Alberta", "Alberta"),
                    Province("BC", "British Columbia", "British Columbia"),
                    Province("MB", "Manitoba", "Manitoba"),
                    Province("NB", "New Brunswick", "New Brunswick"),
                    Province("NL", "Newfoundland and Labrador", "Newfoundland"),
                    Province("NT", "Northwest Territories", "Northwest"),
                    Province("NS", "Nova Scotia", "Nova Scotia"),
                    Province("NU", "Nunavut", "Nunavut"),
                    Province("ON", "Ontario", "Ontario"),
                    Province("PE", "Prince Edward Island", "Prince Edward"),
                    Province("QC", "Quebec", "Québec"),
                    Province("SK", "Saskatchewan", "Saskatchewan"),
                    Province("YT", "Yukon", "Yukon")
            )
        }

        /**
         * Accepts a full name, a short name or a code and returns the code. "quebec", "Québec" and
         * "qc" all give "QC". Unmatched input gives an empty string, which SavedLocation stores as
         * it is.
         */
        fun abbrvOfProvinceName(provinceName: String): String {
            for (p in getAllProvinces()) {
                if (p.name.equals(provinceName, true)
                        || p.code.equals(provinceName, true)
                        || p.shortName.equals(provinceName, true)) {
                    return p.code
                }
            }
            return ""
        }

        /**
         * Checks codes only, ignoring case, so "on" is valid.
         */
        fun validateProvinceCode(provinceCode: String): Boolean {
            for (p in getAllProvinces()) {
                if (p.code.equals(provinceCode, true)) {
                    return true
                }
            }
            return false
        }

        /**
         * Checks full and short names but not codes, so "ON" fails here while "Ontario" passes.
         */
        fun validateProvinceName(provinceName: String): Boolean {
            for (p in getAllProvinces()) {
                if (p.name.equals(provinceName, true)
                        || p.shortName.equals(provinceName, true)) {
                    return true
                }
            }
            return false
        }
    }
}
