/*
 * Static lists of district names, one String[] per state or union territory, 36 arrays in all. The
 * names are display strings with spaces and hyphens. A few names appear in more than one array
 * (Aurangabad, Balrampur, Bilaspur, Hamirpur, Pratapgarh), so a district name alone does not
 * identify its state. The arrays range from one entry to 75.
 */
package com.bradetra.assessment.database;

/**
 * The districts of each state and union territory, one array per state, in alphabetical order.
 * Utils.loadDistricts maps each array to its state's name.
 */
public class AuditCenterConstants {

    /**
     * 3 entries, indices 0 to 2; none of these names appears in any other array.
     */
    public static final String[] districts_anb_island = {
            "Nicobar", "North and Middle Andaman", "South Andaman"
    };

    /**
     * 13 entries; the last, YSR Kadapa, sorts after West Godavari because Y comes after W.
     */
    public static final String[] districts_ap = {
            "Anantapur", "Chittoor", "East Godavari", "Guntur", "Krishna", "Kurnool", "Nellore",
            "Prakasam", "Srikakulam", "Visakhapatnam", "Vizianagaram", "West Godavari", "YSR Kadapa"
    };

    /**
     * 25 entries; Siang is also part of East, Lower, Upper and West Siang, so a substring match on
     * Siang finds five names.
     */
    public static final String[] districts_arunachal = {
            "Anjaw", "Changlang", "Dibang Valley", "East Kameng", "East Siang", "Kamle", "Kra Daadi",
            "Kurung Kumey", "Lepa Rada", "Lohit", "Longding", "Lower Dibang Valley", "Lower Siang",
            "Lower Subansiri", "Namsai", "Pakke Kessang", "Papum Pare", "Shi Yomi", "Siang", "Tawang",
            "Tirap", "Upper Siang", "Upper Subansiri", "West Kameng", "West Siang"
    };

    /**
     * 33 entries; Kamrup comes before Kamrup Metropolitan because a string that is a prefix of
     * another sorts first.
     */
    public static final String[] districts_assam = {
            "Baksa", "Barpeta", "Biswanath", "Bongaigaon", "Cachar", "Charaideo", "Chirang", "Darrang",
            "Dhemaji", "Dhubri", "Dibrugarh", "Dima Hasao", "Goalpara", "Golaghat", "Hailakandi",
            "Hojai", "Jorhat", "Kamrup", "Kamrup Metropolitan", "Karbi Anglong", "Karimganj",
            "Kokrajhar", "Lakhimpur", "Majuli", "Morigaon", "Nagaon", "Nalbari", "Sivasagar", "Sonitpur",
            "South Salmara-Mankachar", "Tinsukia", "Udalguri", "West Karbi Anglong"
    };

    /**
     * 38 entries; Aurangabad here also appears in districts_maha_rastra, so only the state tells
     * the two apart.
     */
    public static final String[] districts_bihar = {
            "Araria", "Arwal", "Aurangabad", "Banka", "Begusarai", "Bhagalpur", "Bhojpur", "Buxar",
            "Darbhanga", "East Champaran", "Gaya", "Gopalganj", "Jamui", "Jehanabad", "Kaimur",
            "Katihar", "Khagaria", "Kishanganj", "Lakhisarai", "Madhepura", "Madhubani", "Munger",
            "Muzaffarpur", "Nalanda", "Nawada", "Patna", "Purnia", "Rohtas", "Saharsa", "Samastipur",
            "Saran", "Sheikhpura", "Sheohar", "Sitamarhi", "Siwan", "Supaul", "Vaishali",
            "West Champaran"
    };

    /**
     * One entry, whose text equals the territory's own name.
     */
    public static final String[] districts_chandigarh = {
            "Chandigarh"
    };

    /**
     * 28 entries; Bilaspur recurs in districts_himachal and Balrampur in districts_uttar_pradesh,
     * and Gaurela-Pendra-Marwahi and Janjgir-Champa carry hyphens.
     */
    public static final String[] districts_chattisghar = {
            "Balod", "Baloda Bazar", "Balrampur", "Bastar", "Bemetara", "Bijapur", "Bilaspur",
            "Dantewada", "Dhamtari", "Durg", "Gariaband", "Gaurela-Pendra-Marwahi", "Janjgir-Champa",
            "Jashpur", "Kabirdham", "Kanker", "Kondagaon", "Korba", "Koriya", "Mahasamund", "Mungeli",
            "Narayanpur", "Raigarh", "Raipur", "Rajnandgaon", "Sukma", "Surajpur", "Surguja"
    };

    /**
     * One entry, holding the territory's full name.
     */
    public static final String[] districts_dabra_nagar = {
            "Dadra and Nagar Haveli"
    };

    /**
     * Two entries: Daman at index 0 and Diu at index 1.
     */
    public static final String[] districts_daman_diu = {
            "Daman", "Diu"
    };

    /**
     * 11 entries; all but Shahdara end in Delhi, so filtering on that word would drop one name.
     */
    public static final String[] districts_delhi = {
            "Central Delhi", "East Delhi", "New Delhi", "North Delhi", "North East Delhi",
            "North West Delhi", "Shahdara", "South Delhi", "South East Delhi", "South West Delhi",
            "West Delhi"
    };

    /**
     * Two entries, North Goa then South Goa.
     */
    public static final String[] districts_goa = {
            "North Goa", "South Goa"
    };

    /**
     * 33 entries, the same count as districts_assam, districts_rajasthan and districts_tg.
     */
    public static final String[] districts_gujrat = {
            "Ahmedabad", "Amreli", "Anand", "Aravalli", "Banaskantha", "Bharuch", "Bhavnagar", "Botad",
            "Chhota Udaipur", "Dahod", "Dang", "Devbhumi Dwarka", "Gandhinagar", "Gir Somnath",
            "Jamnagar", "Junagadh", "Kheda", "Kutch", "Mahisagar", "Mehsana", "Morbi", "Narmada",
            "Navsari", "Panchmahal", "Patan", "Porbandar", "Rajkot", "Sabarkantha", "Surat",
            "Surendranagar", "Tapi", "Vadodara", "Valsad"
    };

    /**
     * 22 entries, the same count as districts_Jammu_Kashmir and districts_punjab.
     */
    public static final String[] districts_haryana = {
            "Ambala", "Bhiwani", "Charkhi Dadri", "Faridabad", "Fatehabad", "Gurugram", "Hisar",
            "Jhajjar", "Jind", "Kaithal", "Karnal", "Kurukshetra", "Mahendragarh", "Nuh", "Palwal",
            "Panchkula", "Panipat", "Rewari", "Rohtak", "Sirsa", "Sonipat", "Yamunanagar"
    };

    /**
     * 12 entries; Bilaspur and Hamirpur here also appear in districts_chattisghar and
     * districts_uttar_pradesh respectively.
     */
    public static final String[] districts_himachal = {
            "Bilaspur", "Chamba", "Hamirpur", "Kangra", "Kinnaur", "Kullu", "Lahaul and Spiti", "Mandi",
            "Shimla", "Sirmaur", "Solan", "Una"
    };

    /**
     * 22 entries; Kargil and Leh are listed here, and no other array holds them.
     */
    public static final String[] districts_Jammu_Kashmir = {
            "Anantnag", "Bandipora", "Baramulla", "Budgam", "Doda", "Ganderbal", "Jammu", "Kargil",
            "Kathua", "Kishtwar", "Kulgam", "Kupwara", "Leh", "Poonch", "Pulwama", "Rajouri", "Ramban",
            "Reasi", "Samba", "Shopian", "Srinagar", "Udhampur"
    };

    /**
     * 24 entries; East Singhbhum and West Singhbhum sit far apart, at indices 5 and 23, because
     * sorting goes by the first word.
     */
    public static final String[] districts_jharkhand = {
            "Bokaro", "Chatra", "Deoghar", "Dhanbad", "Dumka", "East Singhbhum", "Garhwa", "Giridih",
            "Godda", "Gumla", "Hazaribagh", "Jamtara", "Khunti", "Koderma", "Latehar", "Lohardaga",
            "Pakur", "Palamu", "Ramgarh", "Ranchi", "Sahebganj", "Seraikela Kharsawan", "Simdega",
            "West Singhbhum"
    };

    /**
     * 30 entries; Bengaluru Rural and Bengaluru Urban are separate names at indices 3 and 4.
     */
    public static final String[] districts_karnataka = {
            "Bagalkot", "Ballari", "Belagavi", "Bengaluru Rural", "Bengaluru Urban", "Bidar",
            "Chamarajanagar", "Chikkaballapur", "Chikkamagaluru", "Chitradurga", "Dakshina Kannada",
            "Davanagere", "Dharwad", "Gadag", "Hassan", "Haveri", "Kalaburagi", "Kodagu", "Kolar",
            "Koppal", "Mandya", "Mysuru", "Raichur", "Ramanagara", "Shivamogga", "Tumakuru", "Udupi",
            "Uttara Kannada", "Vijayapura", "Yadgir"
    };

    /**
     * 14 entries, none of them shared with any other array.
     */
    public static final String[] districts_kerala = {
            "Alappuzha", "Ernakulam", "Idukki", "Kannur", "Kasaragod", "Kollam", "Kottayam", "Kozhikode",
            "Malappuram", "Palakkad", "Pathanamthitta", "Thiruvananthapuram", "Thrissur", "Wayanad"
    };

    /**
     * One entry, with the same text as the territory's name.
     */
    public static final String[] districts_lakshdweep = {
            "Lakshadweep"
    };

    /**
     * 52 entries, the second-longest list after the 75 of districts_uttar_pradesh.
     */
    public static final String[] districts_madya_pradesh = {
            "Agar Malwa", "Alirajpur", "Anuppur", "Ashoknagar", "Balaghat", "Barwani", "Betul", "Bhind",
            "Bhopal", "Burhanpur", "Chhatarpur", "Chhindwara", "Damoh", "Datia", "Dewas", "Dhar",
            "Dindori", "Guna", "Gwalior", "Harda", "Hoshangabad", "Indore", "Jabalpur", "Jhabua",
            "Katni", "Khandwa", "Khargone", "Mandla", "Mandsaur", "Morena", "Narsinghpur", "Neemuch",
            "Niwari", "Panna", "Raisen", "Rajgarh", "Ratlam", "Rewa", "Sagar", "Satna", "Sehore",
            "Seoni", "Shahdol", "Shajapur", "Sheopur", "Shivpuri", "Sidhi", "Singrauli", "Tikamgarh",
            "Ujjain", "Umaria", "Vidisha"
    };

    /**
     * 36 entries; Aurangabad also appears in districts_bihar, and Mumbai City and Mumbai Suburban
     * are separate entries.
     */
    public static final String[] districts_maha_rastra = {
            "Ahmednagar", "Akola", "Amravati", "Aurangabad", "Beed", "Bhandara", "Buldhana",
            "Chandrapur", "Dhule", "Gadchiroli", "Gondia", "Hingoli", "Jalgaon", "Jalna", "Kolhapur",
            "Latur", "Mumbai City", "Mumbai Suburban", "Nagpur", "Nanded", "Nandurbar", "Nashik",
            "Osmanabad", "Palghar", "Parbhani", "Pune", "Raigad", "Ratnagiri", "Sangli", "Satara",
            "Sindhudurg", "Solapur", "Thane", "Wardha", "Washim", "Yavatmal"
    };

    /**
     * 16 entries; Imphal East and Imphal West are separate names at indices 3 and 4.
     */
    public static final String[] districts_manipur = {
            "Bishnupur", "Chandel", "Churachandpur", "Imphal East", "Imphal West", "Jiribam", "Kakching",
            "Kamjong", "Kangpokpi", "Noney", "Pherzawl", "Senapati", "Tamenglong", "Tengnoupal",
            "Thoubal", "Ukhrul"
    };

    /**
     * 11 entries; all but Ri Bhoi end in Hills, and two-word prefixes such as South West sort
     * after South Garo Hills.
     */
    public static final String[] districts_meghalaya = {
            "East Garo Hills", "East Jaintia Hills", "East Khasi Hills", "North Garo Hills", "Ri Bhoi",
            "South Garo Hills", "South West Garo Hills", "South West Khasi Hills", "West Garo Hills",
            "West Jaintia Hills", "West Khasi Hills"
    };

    /**
     * 8 entries, every one a single word.
     */
    public static final String[] districts_mizoram = {
            "Aizawl", "Champhai", "Kolasib", "Lawngtlai", "Lunglei", "Mamit", "Saiha", "Serchhip"
    };

    /**
     * 12 entries; Mon, at index 5, is the shortest name in the list.
     */
    public static final String[] districts_nagaland = {
            "Dimapur", "Kiphire", "Kohima", "Longleng", "Mokokchung", "Mon", "Noklak", "Peren", "Phek",
            "Tuensang", "Wokha", "Zunheboto"
    };

    /**
     * 30 entries, the same count as districts_karnataka.
     */
    public static final String[] districts_odisha = {
            "Angul", "Balangir", "Balasore", "Bargarh", "Bhadrak", "Boudh", "Cuttack", "Deogarh",
            "Dhenkanal", "Gajapati", "Ganjam", "Jagatsinghpur", "Jajpur", "Jharsuguda", "Kalahandi",
            "Kandhamal", "Kendrapara", "Kendujhar", "Khordha", "Koraput", "Malkangiri", "Mayurbhanj",
            "Nabarangpur", "Nayagarh", "Nuapada", "Puri", "Rayagada", "Sambalpur", "Subarnapur",
            "Sundargarh"
    };

    /**
     * 4 entries, the same count as districts_sikkim.
     */
    public static final String[] districts_pandichery = {
            "Karaikal", "Mahe", "Puducherry", "Yanam"
    };

    /**
     * 22 entries; Sahibzada Ajit Singh Nagar and Shahid Bhagat Singh Nagar are stored in full, the
     * longest names here.
     */
    public static final String[] districts_punjab = {
            "Amritsar", "Barnala", "Bathinda", "Faridkot", "Fatehgarh Sahib", "Fazilka", "Ferozepur",
            "Gurdaspur", "Hoshiarpur", "Jalandhar", "Kapurthala", "Ludhiana", "Mansa", "Moga",
            "Pathankot", "Patiala", "Rupnagar", "Sahibzada Ajit Singh Nagar", "Sangrur",
            "Shahid Bhagat Singh Nagar", "Sri Muktsar Sahib", "Tarn Taran"
    };

    /**
     * 33 entries; Pratapgarh also appears in districts_uttar_pradesh.
     */
    public static final String[] districts_rajasthan = {
            "Ajmer", "Alwar", "Banswara", "Baran", "Barmer", "Bharatpur", "Bhilwara", "Bikaner", "Bundi",
            "Chittorgarh", "Churu", "Dausa", "Dholpur", "Dungarpur", "Hanumangarh", "Jaipur",
            "Jaisalmer", "Jalore", "Jhalawar", "Jhunjhunu", "Jodhpur", "Karauli", "Kota", "Nagaur",
            "Pali", "Pratapgarh", "Rajsamand", "Sawai Madhopur", "Sikar", "Sirohi", "Sri Ganganagar",
            "Tonk", "Udaipur"
    };

    /**
     * 4 entries, one per direction: East, North, South and West Sikkim.
     */
    public static final String[] districts_sikkim = {
            "East Sikkim", "North Sikkim", "South Sikkim", "West Sikkim"
    };

    /**
     * 38 entries, the same count as districts_bihar.
     */
    public static final String[] districts_tamil_nadu = {
            "Ariyalur", "Chengalpattu", "Chennai", "Coimbatore", "Cuddalore", "Dharmapuri", "Dindigul",
            "Erode", "Kallakurichi", "Kanchipuram", "Kanyakumari", "Karur", "Krishnagiri", "Madurai",
            "Mayiladuthurai", "Nagapattinam", "Namakkal", "Nilgiris", "Perambalur", "Pudukkottai",
            "Ramanathapuram", "Ranipet", "Salem", "Sivaganga", "Tenkasi", "Thanjavur", "Theni",
            "Thoothukudi", "Tiruchirappalli", "Tirunelveli", "Tirupathur", "Tiruppur", "Tiruvallur",
            "Tiruvannamalai", "Tiruvarur", "Vellore", "Viluppuram", "Virudhunagar"
    };

    /**
     * 33 entries; Medchal-Malkajgiri is the only name with a hyphen.
     */
    public static final String[] districts_tg = {
            "Adilabad", "Bhadradri Kothagudem", "Hanumakonda", "Hyderabad", "Jagtial", "Jangaon",
            "Jayashankar Bhupalpally", "Jogulamba Gadwal", "Kamareddy", "Karimnagar", "Khammam",
            "Kumuram Bheem Asifabad", "Mahabubabad", "Mahabubnagar", "Mancherial", "Medak",
            "Medchal-Malkajgiri", "Mulugu", "Nagarkurnool", "Nalgonda", "Narayanpet", "Nirmal",
            "Nizamabad", "Peddapalli", "Rajanna Sircilla", "Ranga Reddy", "Sangareddy", "Siddipet",
            "Suryapet", "Vikarabad", "Wanaparthy", "Warangal", "Yadadri Bhuvanagiri"
    };

    /**
     * 8 entries; three of them are named by direction: North, South and West Tripura.
     */
    public static final String[] districts_tripura = {
            "Dhalai", "Gomati", "Khowai", "North Tripura", "Sepahijala", "South Tripura", "Unakoti",
            "West Tripura"
    };

    /**
     * 13 entries, the same count as districts_ap.
     */
    public static final String[] districts_uttarakhand = {
            "Almora", "Bageshwar", "Chamoli", "Champawat", "Dehradun", "Haridwar", "Nainital",
            "Pauri Garhwal", "Pithoragarh", "Rudraprayag", "Tehri Garhwal", "Udham Singh Nagar",
            "Uttarkashi"
    };

    /**
     * 75 entries, the longest array; Balrampur, Hamirpur and Pratapgarh here recur in other
     * arrays.
     */
    public static final String[] districts_uttar_pradesh = {
            "Agra", "Aligarh", "Ambedkar Nagar", "Amethi", "Amroha", "Auraiya", "Ayodhya", "Azamgarh",
            "Baghpat", "Bahraich", "Ballia", "Balrampur", "Banda", "Barabanki", "Bareilly", "Basti",
            "Bhadohi", "Bijnor", "Budaun", "Bulandshahr", "Chandauli", "Chitrakoot", "Deoria", "Etah",
            "Etawah", "Farrukhabad", "Fatehpur", "Firozabad", "Gautam Buddha Nagar", "Ghaziabad",
            "Ghazipur", "Gonda", "Gorakhpur", "Hamirpur", "Hapur", "Hardoi", "Hathras", "Jalaun",
            "Jaunpur", "Jhansi", "Kannauj", "Kanpur Dehat", "Kanpur Nagar", "Kasganj", "Kaushambi",
            "Kheri", "Kushinagar", "Lalitpur", "Lucknow", "Maharajganj", "Mahoba", "Mainpuri", "Mathura",
            "Mau", "Meerut", "Mirzapur", "Moradabad", "Muzaffarnagar", "Pilibhit", "Pratapgarh",
            "Prayagraj", "Raebareli", "Rampur", "Saharanpur", "Sambhal", "Sant Kabir Nagar",
            "Shahjahanpur", "Shamli", "Shravasti", "Siddharthnagar", "Sitapur", "Sonbhadra", "Sultanpur",
            "Unnao", "Varanasi"
    };

    /**
     * 23 entries; North 24 Parganas and South 24 Parganas are the only names in any array that
     * contain digits.
     */
    public static final String[] districts_west_bengal = {
            "Alipurduar", "Bankura", "Birbhum", "Cooch Behar", "Dakshin Dinajpur", "Darjeeling",
            "Hooghly", "Howrah", "Jalpaiguri", "Jhargram", "Kalimpong", "Kolkata", "Malda",
            "Murshidabad", "Nadia", "North 24 Parganas", "Paschim Bardhaman", "Paschim Medinipur",
            "Purba Bardhaman", "Purba Medinipur", "Purulia", "South 24 Parganas", "Uttar Dinajpur"
    };
}
