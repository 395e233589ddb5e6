package com.quavilio.app.videodownloader.screen.rating
