package com.alvario.app.ui.navigation

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.MenuBook
import androidx.compose.material.icons.filled.GridView
import androidx.compose.material.icons.filled.Home
import androidx.compose.material.icons.filled.Navigation
import androidx.compose.material.icons.filled.NightsStay

/** Bottom bar / kökdə göstərilən əsas ekranlar. */
val bottomTabs = listOf(
    TabItem(Routes.HOME, "Ana", Icons.Filled.Home),
    TabItem(Routes.PRAYER, "Namaz", Icons.Filled.NightsStay),
    TabItem(Routes.QIBLA, "Qiblə", Icons.Filled.Navigation),
    TabItem(Routes.BOOKS, "Kitablar", Icons.AutoMirrored.Filled.MenuBook),
    TabItem(Routes.MORE, "Daha çox", Icons.Filled.GridView),
)
