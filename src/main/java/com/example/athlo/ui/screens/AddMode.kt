/*
 * Two-member enum, CUSTOM and API, with no properties or behaviour.
 */
package com.example.athlo.ui.screens

enum class AddMode { CUSTOM, API }
