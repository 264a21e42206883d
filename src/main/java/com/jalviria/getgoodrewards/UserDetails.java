package com.jalviria.getgoodrewards;

//This class contains all the user information required for the app.
//Everytime a new user is created, an instance of this class is created and sent to the server

public class UserDetails {
    /**
     * Firestore maps these public fields to document fields by name.
     */
    public String email;
    public int points;
    public int videosWatched;
    public int offersCompleted;
    public boolean phoneVerified;

    /**
     * Firestore needs this no-argument constructor to rebuild the object from a document.
     */
    public UserDetails() {

    }

    public UserDetails(int points, String email, int videosWatched, int offersCompleted, boolean phoneVerified) {
        this.email = email;
        this.points = points;
        this.videosWatched = videosWatched;
        this.offersCompleted = offersCompleted;
        this.phoneVerified = phoneVerified;
    }


}
