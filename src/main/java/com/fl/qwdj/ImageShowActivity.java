/*
 * Shows one picture at a time from a list passed in the starting Intent: onCreate reads the list
 * and the start index, showPicture draws the counter and the image for the current index, and each
 * tap on the image moves the index on and redraws.
 */
package com.fl.qwdj;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.fl.qwdj.b1.R;
import com.fl.qwdj.b1.bean.Picture;

import java.util.ArrayList;

/**
 * Picture viewer. Opens at the tapped picture of a row; a tap shows the next one, and after the
 * last the first again.
 */
public class ImageShowActivity extends Activity {

    ArrayList<Picture> pictures;
    int selected;

    ImageView iv_picture;
    TextView tv_position;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_show);

        pictures = getIntent().getParcelableArrayListExtra("pictures");
        // Starting index, 0 when the extra is absent; it must lie within the list, since
        // showPicture indexes the list with it directly.
        selected = getIntent().getIntExtra("selected", 0);

        iv_picture = findViewById(R.id.iv_picture);
        tv_position = findViewById(R.id.tv_position);

        iv_picture.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With 3 pictures, index 2 becomes (2+1)%3 = 0, so the counter goes from 3/3 back
                // to 1/3.
                selected = (selected + 1) % pictures.size();
                showPicture();
            }
        });

        showPicture();
    }

    private void showPicture() {
        tv_position.setText((selected + 1) + "/" + pictures.size());
        Glide.with(this).load(pictures.get(selected).getUrl()).into(iv_picture);
    }
}
